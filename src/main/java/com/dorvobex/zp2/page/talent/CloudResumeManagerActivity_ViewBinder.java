/*
 * Binds the activity's views for ButterKnife: bind delegates to bindTarget, which creates a
 * CloudResumeManagerBinding for the target and returns it as the Unbinder.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CloudResumeManagerActivity_ViewBinder implements ViewBinder<CloudResumeManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, CloudResumeManagerActivity target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, CloudResumeManagerActivity target, Object source) {
    return new CloudResumeManagerBinding<>(target, finder, source);
  }
}
