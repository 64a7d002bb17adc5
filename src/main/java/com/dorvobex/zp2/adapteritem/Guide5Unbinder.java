/*
 * Wires the toReg and toLogin views of an ItemGuide5 to its toReg() and toLogin() methods through
 * debouncing click listeners. Each view is kept so that unbind can remove its listener. No view
 * fields are written to the target.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class Guide5Unbinder<T extends ItemGuide5> implements Unbinder {
  protected T target;

  private View toRegView;
  private View toLoginView;

  public Guide5Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;

    view = finder.findRequiredView(source, R.id.toReg, "method 'toReg'");
    toRegView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, so a quick double tap calls toReg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toReg();
      }
    });

    view = finder.findRequiredView(source, R.id.toLogin, "method 'toLogin'");
    toLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Listeners are removed before the views are dropped; otherwise the views would still hold
    // listeners that call the target.
    toRegView.setOnClickListener(null);
    toRegView = null;
    toLoginView.setOnClickListener(null);
    toLoginView = null;
    target = null;
  }
}
