/*
 * Gives ButterKnife an Unbinder for an ItemChatJob by building a ChatJobItemBinder from the
 * target, finder and source it is handed.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatJob_ViewBinder implements ViewBinder<ItemChatJob> {
  @Override public Unbinder bind(Finder finder, ItemChatJob target, Object source) {
    return new ChatJobItemBinder<>(target, finder, source);
  }
}
