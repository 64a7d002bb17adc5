/*
 * ButterKnife ViewBinder for ItemIconTag. bind builds an IconTagUnbinder from the target, finder
 * and source and returns it.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemIconTag_ViewBinder implements ViewBinder<ItemIconTag> {
  @Override
  public Unbinder bind(Finder finder, ItemIconTag target, Object source) {
    return new IconTagUnbinder<ItemIconTag>(target, finder, source);
  }
}
