/*
 * ButterKnife view binder for ItemChatRightMap: bind passes the target, finder and source to
 * ItemChatRightMapBinder and returns that object as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatRightMap_ViewBinder implements ViewBinder<ItemChatRightMap> {
  @Override
  public Unbinder bind(final Finder finder, final ItemChatRightMap target, final Object source) {
    return new ItemChatRightMapBinder<>(target, finder, source);
  }

}
