/*
 * Butter Knife binder for EntMainActivity: bind passes the target, finder and source to a new
 * EntMainActivityUnbinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntMainActivity_ViewBinder implements ViewBinder<EntMainActivity> {
  @Override public Unbinder bind(Finder finder, EntMainActivity target, Object source) {
    return new EntMainActivityUnbinder<>(target, finder, source);
  }
}
