/*
 * Lets ButterKnife bind EntEditActivity by passing target, finder and source to an EntEditBinder,
 * returned as the Unbinder.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntEditActivity_ViewBinder implements ViewBinder<EntEditActivity> {
  @Override public Unbinder bind(Finder finder, EntEditActivity target, Object source) {
    return new EntEditBinder<>(target, finder, source);
  }
}
