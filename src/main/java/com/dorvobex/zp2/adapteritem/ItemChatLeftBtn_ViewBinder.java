/*
 * Gives ButterKnife an Unbinder for an ItemChatLeftBtn by building a ChatLeftBtnItemBinder from
 * the target, finder and source it is handed.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatLeftBtn_ViewBinder implements ViewBinder<ItemChatLeftBtn> {
  @Override public Unbinder bind(Finder finder, ItemChatLeftBtn target, Object source) {
    return new ChatLeftBtnItemBinder<>(target, finder, source);
  }
}
