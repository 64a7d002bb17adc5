/*
 * Gives ButterKnife a ViewBinder for EntRegInfoActivity: bind simply forwards to createUnbinder,
 * which builds an EntRegInfoBinder from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntRegInfoActivity_ViewBinder
    implements ViewBinder<EntRegInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, EntRegInfoActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, EntRegInfoActivity target, Object source) {
    return new EntRegInfoBinder<>(target, finder, source);
  }
}
