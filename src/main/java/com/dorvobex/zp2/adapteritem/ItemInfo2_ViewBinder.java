/*
 * ButterKnife ViewBinder for ItemInfo2. bind builds an Info2Unbinder from the target, finder and
 * source and returns it.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemInfo2_ViewBinder implements ViewBinder<ItemInfo2> {
  @Override
  public Unbinder bind(Finder finder, ItemInfo2 target, Object source) {
    return new Info2Unbinder<ItemInfo2>(target, finder, source);
  }
}
