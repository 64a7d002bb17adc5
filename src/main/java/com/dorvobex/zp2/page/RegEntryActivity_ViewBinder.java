/*
 * Lets ButterKnife bind RegEntryActivity by returning a RegEntryBinding built from the target,
 * finder and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegEntryActivity_ViewBinder implements ViewBinder<RegEntryActivity> {
  @Override
  public Unbinder bind(Finder finder, RegEntryActivity target, Object source) {
    return new RegEntryBinding<>(target, finder, source);
  }
}
