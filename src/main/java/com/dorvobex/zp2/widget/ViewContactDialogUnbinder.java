/*
 * Binds a ViewContactDialog. It stores the tip and info containers, the price, phone and email
 * texts, and the action button in the target's fields. Debounced clicks on the action button go to
 * clickBtn, and clicks on the cancel view go to clickCancel. unbind nulls the six fields, detaches
 * both click listeners and releases the target.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ViewContactDialogUnbinder<T extends ViewContactDialog> implements Unbinder {
  protected T target;

  private View btnView;

  private View cancelView;

  public ViewContactDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each of these lookups fails at bind time if the layout lacks the id or the view is of
    // another type, so a layout mismatch shows up when the dialog is bound rather than on first
    // use.
    target.llTip = finder.findRequiredViewAsType(source, R.id.tip, "field 'llTip'", LinearLayout.class);
    target.tvPrice = finder.findRequiredViewAsType(source, R.id.price, "field 'tvPrice'", TextView.class);
    target.llInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'llInfo'", LinearLayout.class);
    target.tvPhone = finder.findRequiredViewAsType(source, R.id.phone, "field 'tvPhone'", TextView.class);
    target.tvEmail = finder.findRequiredViewAsType(source, R.id.email, "field 'tvEmail'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn, "field 'tvBtn' and method 'clickBtn'");
    target.tvBtn = finder.castView(view, R.id.btn, "field 'tvBtn'", TextView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBtn();
      }
    });
    // Cancel has a click handler but no field in the target.
    view = finder.findRequiredView(source, R.id.cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.llTip = null;
    target.tvPrice = null;
    target.llInfo = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvBtn = null;

    btnView.setOnClickListener(null);
    btnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;


    this.target = null;
  }
}
