/*
 * Supplies the unbinder for BaseInfoActivity. bind() forwards to createUnbinder, which constructs
 * a BaseInfoBinding over the target, finder and source.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseInfoActivity_ViewBinder implements ViewBinder<BaseInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseInfoActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, BaseInfoActivity target, Object source) {
    // The diamond infers the type argument from target as BaseInfoActivity.
    return new BaseInfoBinding<>(target, finder, source);
  }
}
