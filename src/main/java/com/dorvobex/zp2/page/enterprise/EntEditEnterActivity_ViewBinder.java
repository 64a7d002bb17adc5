/*
 * Lets ButterKnife bind EntEditEnterActivity by passing target, finder and source to an
 * EntEditEnterBinder, returned as the Unbinder.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntEditEnterActivity_ViewBinder implements ViewBinder<EntEditEnterActivity> {
  @Override public Unbinder bind(Finder finder, EntEditEnterActivity target, Object source) {
    return new EntEditEnterBinder<>(target, finder, source);
  }
}
