/*
 * Returns the unbinder that ButterKnife uses to bind EntWelfareActivity's annotated views.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntWelfareActivity_ViewBinder implements ViewBinder<EntWelfareActivity> {
  @Override
  public Unbinder bind(Finder finder, EntWelfareActivity target, Object source) {
    return new EntWelfareActivityUnbinder<>(target, finder, source);
  }
}
