/*
 * Gives Butter Knife the binder for ItemWelfareAdd. bind hands off to createBinding, which builds
 * an ItemWelfareAddBinding for the target and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemWelfareAdd_ViewBinder implements ViewBinder<ItemWelfareAdd> {
  @Override
  public Unbinder bind(Finder finder, ItemWelfareAdd target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ItemWelfareAdd target, Object source) {
    return new ItemWelfareAddBinding<>(target, finder, source);
  }
}
