/*
 * Binds an ExpectCityActivity by returning a new ExpectCityBinder built from the target, the
 * finder and the source object.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpectCityActivity_ViewBinder implements ViewBinder<ExpectCityActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ExpectCityActivity target, Object source) {
    return new ExpectCityBinder<>(target, finder, source);
  }
}
