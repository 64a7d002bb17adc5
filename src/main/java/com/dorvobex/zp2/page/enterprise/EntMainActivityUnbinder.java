/*
 * Binds the single TabView of an EntMainActivity to its tvTab field. No listeners are involved, so
 * unbind only nulls that field and throws if it is called twice.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TabView;

public class EntMainActivityUnbinder<T extends EntMainActivity> implements Unbinder {
  protected T target;

  public EntMainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTab = finder.findRequiredViewAsType(source, R.id.entMainTab, "field 'tvTab'", TabView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTab = null;

    this.target = null;
  }
}
