/*
 * Gives ButterKnife an Unbinder for an ItemChatGroup by building a ChatGroupItemBinder from the
 * target, finder and source it is handed.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatGroup_ViewBinder implements ViewBinder<ItemChatGroup> {
  @Override public Unbinder bind(Finder finder, ItemChatGroup target, Object source) {
    return new ChatGroupItemBinder<>(target, finder, source);
  }
}
