/*
 * Returns the unbinder ButterKnife uses to bind JobDetailActivity's annotated views and click
 * handlers.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class JobDetailActivity_ViewBinder implements ViewBinder<JobDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, JobDetailActivity target, Object source) {
    return new JobDetailActivityUnbinder<>(target, finder, source);
  }
}
