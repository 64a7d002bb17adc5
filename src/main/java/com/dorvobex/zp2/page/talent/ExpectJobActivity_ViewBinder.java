/*
 * Casts the target to ExpectJobActivity and returns a new ExpectJobBinder, built from it, the
 * finder and the source, as the Unbinder.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpectJobActivity_ViewBinder implements ViewBinder {

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // A target of another type makes the cast throw ClassCastException.
    return bindActivity(finder, (ExpectJobActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, ExpectJobActivity target, Object source) {
    return new ExpectJobBinder<>(target, finder, source);
  }
}
