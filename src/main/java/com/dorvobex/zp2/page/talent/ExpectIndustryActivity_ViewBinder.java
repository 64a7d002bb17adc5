/*
 * Casts the target to ExpectIndustryActivity and returns a new ExpectIndustryBinder built from it,
 * the finder and the source as the Unbinder.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpectIndustryActivity_ViewBinder implements ViewBinder {

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // Throws ClassCastException if the target is any other type.
    return bindActivity(finder, (ExpectIndustryActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, ExpectIndustryActivity target, Object source) {
    return new ExpectIndustryBinder<>(target, finder, source);
  }
}
