/*
 * Butter Knife binder for OfficeActivity that returns an OfficeActivityBinder built from the
 * finder, target and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OfficeActivity_ViewBinder implements ViewBinder<OfficeActivity> {
  @Override public Unbinder bind(Finder finder, OfficeActivity target, Object source) {
    return new OfficeActivityBinder<>(target, finder, source);
  }
}
