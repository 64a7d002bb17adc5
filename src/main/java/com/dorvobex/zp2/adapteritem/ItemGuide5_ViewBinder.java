/*
 * ButterKnife ViewBinder for ItemGuide5. bind builds a Guide5Unbinder from the target, finder and
 * source and returns it.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemGuide5_ViewBinder implements ViewBinder<ItemGuide5> {
  @Override
  public Unbinder bind(Finder finder, ItemGuide5 target, Object source) {
    return new Guide5Unbinder<ItemGuide5>(target, finder, source);
  }
}
