// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;
import com.dorvobex.zp2.R;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

/**
 * Binding entry for ItemListDialog. bind reads the resources and theme from the finder's context
 * for source and builds InnerUnbinder, which stores the item list container, routes cancel-button
 * taps to clickCancelBtn and stores one theme color. InnerUnbinder keeps the cancel view so that
 * unbind can remove its listener.
 */
public class ItemListDialog_ViewBinder implements ViewBinder<ItemListDialog> {
  @Override
  public Unbinder bind(Finder finder, ItemListDialog target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  /**
   * It is static, so it holds no reference to the binder that created it; only the click listener
   * captures target.
   */
  protected static class InnerUnbinder<T extends ItemListDialog> implements Unbinder {
    protected T target;

    private View viewCancelBtn;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
      this.target = target;

      View view;
      target.llItemList = finder.findRequiredViewAsType(source, R.id.itemList, "field 'llItemList'", LinearLayout.class);
      // Only the click is wanted from the cancel button, so the view stays untyped and is not
      // stored into the dialog.
      view = finder.findRequiredView(source, R.id.cancelBtn, "method 'clickCancelBtn'");
      viewCancelBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickCancelBtn();
        }
      });

      target.mColorLabel = Utils.getColor(res, theme, R.color.font_label);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llItemList = null;

      // Clearing the listener releases the captured target from the cancel view. A second unbind
      // throws before it gets here.
      viewCancelBtn.setOnClickListener(null);
      viewCancelBtn = null;

      this.target = null;
    }
  }
}
