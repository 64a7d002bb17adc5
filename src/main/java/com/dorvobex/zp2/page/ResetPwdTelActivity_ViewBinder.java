/*
 * Butter Knife view binder for ResetPwdTelActivity: bind delegates to createBinding, which wraps
 * the target, finder and source in a new ResetPwdTelActivityUnbinder.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResetPwdTelActivity_ViewBinder implements ViewBinder<ResetPwdTelActivity> {
  @Override
  public Unbinder bind(Finder finder, ResetPwdTelActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ResetPwdTelActivity target, Object source) {
    return new ResetPwdTelActivityUnbinder<>(target, finder, source);
  }
}
