/*
 * Implements ButterKnife's ViewBinder for ItemSearchHistory by passing target, finder and source
 * to a new SearchHistoryBinding, which is returned as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemSearchHistory_ViewBinder implements ViewBinder<ItemSearchHistory> {
  @Override
  public Unbinder bind(Finder finder, ItemSearchHistory target, Object source) {
    return new SearchHistoryBinding<>(target, finder, source);
  }
}
