/*
 * Implements ButterKnife's ViewBinder for ItemSearchKeyword by passing target, finder and source
 * to a new SearchKeywordBinding, which is returned as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemSearchKeyword_ViewBinder implements ViewBinder<ItemSearchKeyword> {
  @Override
  public Unbinder bind(Finder finder, ItemSearchKeyword target, Object source) {
    return new SearchKeywordBinding<>(target, finder, source);
  }
}
