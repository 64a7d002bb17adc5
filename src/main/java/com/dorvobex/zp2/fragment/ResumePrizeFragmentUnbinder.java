/*
 * Binds the prize section's list container, the image with id prizeLine and the add view into the
 * fragment's fields, and forwards add-view clicks to addPrize. A private copy of the add view lets
 * unbind detach the listener after the target's own field is nulled. Clearing target at the end
 * makes a second unbind throw.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ResumePrizeFragmentUnbinder<T extends ResumePrizeFragment> implements Unbinder {
  protected T target;

  private View addPrizeView;

  public ResumePrizeFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.llPrize = finder.findRequiredViewAsType(source, R.id.prizeList, "field 'llPrize'", LinearLayout.class);
    // The prizeLine view is stored in ivEdit; this lookup throws if that view is not an ImageView.
    target.ivEdit = finder.findRequiredViewAsType(source, R.id.prizeLine, "field 'ivEdit'", ImageView.class);
    View view = finder.findRequiredView(source, R.id.addPrize, "field 'vAddPrize' and method 'addPrize'");
    target.vAddPrize = view;
    addPrizeView = view;
    // Repeat clicks are debounced before addPrize runs on the captured target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPrize();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llPrize = null;
    target.ivEdit = null;
    target.vAddPrize = null;

    addPrizeView.setOnClickListener(null);
    addPrizeView = null;

    this.target = null;
  }
}
