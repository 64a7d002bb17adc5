/*
 * Implements ButterKnife's ViewBinder for ItemSubNews by passing target, finder and source to a
 * new SubNewsBinding, returned as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemSubNews_ViewBinder implements ViewBinder<ItemSubNews> {
  @Override
  public Unbinder bind(Finder finder, ItemSubNews target, Object source) {
    return new SubNewsBinding<>(target, finder, source);
  }
}
