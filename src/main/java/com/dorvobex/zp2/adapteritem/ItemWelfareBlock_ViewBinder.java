/*
 * Gives Butter Knife the binder for ItemWelfareBlock. bind hands off to createBinding, which
 * builds an ItemWelfareBlockBinding for the target and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemWelfareBlock_ViewBinder implements ViewBinder<ItemWelfareBlock> {
  @Override
  public Unbinder bind(Finder finder, ItemWelfareBlock target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ItemWelfareBlock target, Object source) {
    return new ItemWelfareBlockBinding<>(target, finder, source);
  }
}
