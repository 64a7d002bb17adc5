/*
 * Makes ButterKnife bind a JobsMapActivity through a new JobsMapBinder built from target, finder
 * and source.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class JobsMapActivity_ViewBinder implements ViewBinder<JobsMapActivity> {
  @Override
  public Unbinder bind(Finder finder, JobsMapActivity target, Object source) {
    return new JobsMapBinder<>(target, finder, source);
  }
}
