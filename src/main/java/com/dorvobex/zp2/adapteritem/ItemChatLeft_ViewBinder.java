package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for ItemChatLeft; bind simply delegates to createUnbinder, which builds an
 * ChatLeftItemBinder.
 */
public final class ItemChatLeft_ViewBinder implements ViewBinder<ItemChatLeft> {
  @Override
  public Unbinder bind(Finder finder, ItemChatLeft target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final ItemChatLeft target, Object source) {
    return new ChatLeftItemBinder<>(target, finder, source);
  }
}
