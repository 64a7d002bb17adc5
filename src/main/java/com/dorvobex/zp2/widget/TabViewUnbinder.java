/*
 * Binds a TabView's llTabView field to the LinearLayout with id tabView in the source and clears
 * the field in unbind, which throws if called again after the target has been cleared.
 */
package com.dorvobex.zp2.widget;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class TabViewUnbinder<T extends TabView> implements Unbinder {
  protected T target;

  public TabViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.llTabView = finder.findRequiredViewAsType(source, R.id.tabView, "field 'llTabView'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llTabView = null;

    this.target = null;
  }
}
