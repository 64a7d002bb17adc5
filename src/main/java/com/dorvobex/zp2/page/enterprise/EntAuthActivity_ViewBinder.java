/*
 * Butter Knife view binder for EntAuthActivity: bind casts the untyped target to that activity and
 * returns a new EntAuthBinder built from the target, finder and source.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntAuthActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, final Object target, Object source) {
    return bindEntAuth(finder, (EntAuthActivity) target, source);
  }

  public Unbinder bindEntAuth(Finder finder, EntAuthActivity target, Object source) {
    return new EntAuthBinder<>(target, finder, source);
  }
}
