/*
 * ButterKnife view binder for ItemChatRight: bind passes the target, finder and source to
 * ItemChatRightBinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatRight_ViewBinder implements ViewBinder<ItemChatRight> {
  @Override
  public Unbinder bind(final Finder finder, final ItemChatRight target, final Object source) {
    return new ItemChatRightBinder<>(target, finder, source);
  }

}
