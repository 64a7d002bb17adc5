/*
 * Butter Knife view binder for PointsActivity: bind wraps the target, finder and source in a
 * PointsActivityBinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PointsActivity_ViewBinder implements ViewBinder<PointsActivity> {
  @Override
  public Unbinder bind(Finder finder, PointsActivity target, Object source) {
    return new PointsActivityBinder<>(target, finder, source);
  }
}
