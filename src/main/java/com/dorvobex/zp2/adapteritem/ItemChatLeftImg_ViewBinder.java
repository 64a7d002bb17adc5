/*
 * Gives ButterKnife an Unbinder for an ItemChatLeftImg by building a ChatLeftImgItemBinder from
 * the target, finder and source it is handed.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatLeftImg_ViewBinder implements ViewBinder<ItemChatLeftImg> {
  @Override public Unbinder bind(Finder finder, ItemChatLeftImg target, Object source) {
    return new ChatLeftImgItemBinder<>(target, finder, source);
  }
}
