/*
 * ButterKnife view binder for ItemChat: bind passes the target, finder and source to
 * ItemChatBinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChat_ViewBinder implements ViewBinder<ItemChat> {
  @Override
  public Unbinder bind(final Finder finder, final ItemChat target, final Object source) {
    return new ItemChatBinder<>(target, finder, source);
  }

}
