/*
 * ButterKnife view binder for ItemChatTip: bind passes the target, finder and source to
 * ItemChatTipBinder and returns that object as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatTip_ViewBinder implements ViewBinder<ItemChatTip> {
  @Override
  public Unbinder bind(final Finder finder, final ItemChatTip target, final Object source) {
    return new ItemChatTipBinder<>(target, finder, source);
  }

}
