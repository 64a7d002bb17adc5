/*
 * Lets ButterKnife bind RegPwdActivity by returning a RegPwdBinding built from the target, finder
 * and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegPwdActivity_ViewBinder implements ViewBinder<RegPwdActivity> {
  @Override
  public Unbinder bind(Finder finder, RegPwdActivity target, Object source) {
    return new RegPwdBinding<>(target, finder, source);
  }
}
