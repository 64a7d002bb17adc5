/*
 * Binds a ChatJobListDialog by storing its ListView and list button in the target's fields, and
 * routes debounced clicks on the button to clickListSend. unbind nulls those fields, removes the
 * click listener and clears the target; a second unbind throws IllegalStateException.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ChatJobListDialogUnbinder<T extends ChatJobListDialog> implements Unbinder {
  protected T target;

  private View listBtnView;

  public ChatJobListDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lvList = finder.findRequiredViewAsType(source, R.id.list, "field 'lvList'", ListView.class);
    view = finder.findRequiredView(source, R.id.listBtn, "field 'tvListBtn' and method 'clickListSend'");
    target.tvListBtn = finder.castView(view, R.id.listBtn, "field 'tvListBtn'", TextView.class);
    listBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickListSend();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target marks bindings already released, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.lvList = null;
    target.tvListBtn = null;

    listBtnView.setOnClickListener(null);
    listBtnView = null;


    this.target = null;
  }
}
