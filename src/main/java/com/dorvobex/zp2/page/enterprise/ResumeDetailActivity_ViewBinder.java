/*
 * Butter Knife view binder for ResumeDetailActivity: bind wraps the target, finder and source in a
 * ResumeDetailActivityUnbinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResumeDetailActivity_ViewBinder implements ViewBinder<ResumeDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ResumeDetailActivity target, Object source) {
    return new ResumeDetailActivityUnbinder<>(target, finder, source);
  }
}
