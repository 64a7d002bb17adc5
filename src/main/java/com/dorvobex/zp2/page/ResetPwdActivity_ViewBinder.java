/*
 * Butter Knife view binder for ResetPwdActivity: bind hands its arguments to createBinding, which
 * returns a new ResetPwdActivityUnbinder built from the target, finder and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResetPwdActivity_ViewBinder implements ViewBinder<ResetPwdActivity> {
  @Override
  public Unbinder bind(Finder finder, ResetPwdActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ResetPwdActivity target, Object source) {
    return new ResetPwdActivityUnbinder<>(target, finder, source);
  }
}
