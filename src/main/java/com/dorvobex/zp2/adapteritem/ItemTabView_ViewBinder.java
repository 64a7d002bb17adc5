/*
 * Implements ButterKnife's ViewBinder for ItemTabView by passing target, finder and source to a
 * new TabViewBinding, returned as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemTabView_ViewBinder implements ViewBinder<ItemTabView> {
  @Override
  public Unbinder bind(Finder finder, ItemTabView target, Object source) {
    return new TabViewBinding<>(target, finder, source);
  }
}
