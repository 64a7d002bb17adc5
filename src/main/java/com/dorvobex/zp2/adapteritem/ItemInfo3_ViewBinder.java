/*
 * ButterKnife ViewBinder for ItemInfo3. bind builds an Info3Unbinder from the target, finder and
 * source and returns it.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemInfo3_ViewBinder implements ViewBinder<ItemInfo3> {
  @Override
  public Unbinder bind(Finder finder, ItemInfo3 target, Object source) {
    return new Info3Unbinder<ItemInfo3>(target, finder, source);
  }
}
