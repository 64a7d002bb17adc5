/*
 * ButterKnife ViewBinder for ItemInfo1. bind builds an Info1Unbinder from the target, finder and
 * source and returns it.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemInfo1_ViewBinder implements ViewBinder<ItemInfo1> {
  @Override
  public Unbinder bind(Finder finder, ItemInfo1 target, Object source) {
    return new Info1Unbinder<ItemInfo1>(target, finder, source);
  }
}
