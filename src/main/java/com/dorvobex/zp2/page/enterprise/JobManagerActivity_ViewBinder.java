/*
 * Butter Knife view binder for JobManagerActivity: bind wraps the target, finder and source in a
 * JobManagerActivityBinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class JobManagerActivity_ViewBinder implements ViewBinder<JobManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, JobManagerActivity target, Object source) {
    return new JobManagerActivityBinder<>(target, finder, source);
  }
}
