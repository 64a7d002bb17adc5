/*
 * Lets ButterKnife bind RegTelActivity by returning a RegTelBinding built from the target, finder
 * and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegTelActivity_ViewBinder implements ViewBinder<RegTelActivity> {
  @Override
  public Unbinder bind(Finder finder, RegTelActivity target, Object source) {
    return new RegTelBinding<>(target, finder, source);
  }
}
