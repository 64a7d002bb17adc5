/*
 * Butter Knife binder for LoginActivity that returns a LoginActivityBinder built from the finder,
 * target and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new LoginActivityBinder<>(target, finder, source);
  }
}
