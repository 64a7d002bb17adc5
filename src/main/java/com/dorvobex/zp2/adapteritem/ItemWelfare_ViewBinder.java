/*
 * Gives Butter Knife the binder for ItemWelfare. bind hands off to createBinding, which builds an
 * ItemWelfareBinding for the target and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemWelfare_ViewBinder implements ViewBinder<ItemWelfare> {
  @Override
  public Unbinder bind(Finder finder, ItemWelfare target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ItemWelfare target, Object source) {
    return new ItemWelfareBinding<>(target, finder, source);
  }
}
