/*
 * Gives ButterKnife a ViewBinder for EntRegAuthActivity: bind simply forwards to createUnbinder,
 * which builds an EntRegAuthBinder from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntRegAuthActivity_ViewBinder
    implements ViewBinder<EntRegAuthActivity> {
  @Override
  public Unbinder bind(Finder finder, EntRegAuthActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, EntRegAuthActivity target, Object source) {
    return new EntRegAuthBinder<>(target, finder, source);
  }
}
