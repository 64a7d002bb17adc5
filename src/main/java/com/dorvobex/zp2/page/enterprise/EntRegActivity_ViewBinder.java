/*
 * Butter Knife binder for EntRegActivity: bind passes the target, finder and source to a new
 * EntRegActivityUnbinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntRegActivity_ViewBinder implements ViewBinder<EntRegActivity> {
  @Override public Unbinder bind(Finder finder, EntRegActivity target, Object source) {
    return new EntRegActivityUnbinder<>(target, finder, source);
  }
}
