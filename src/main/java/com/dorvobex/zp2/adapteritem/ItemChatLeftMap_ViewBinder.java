package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for ItemChatLeftMap; bind simply delegates to createUnbinder, which builds
 * an ChatLeftMapItemBinder.
 */
public final class ItemChatLeftMap_ViewBinder implements ViewBinder<ItemChatLeftMap> {
  @Override
  public Unbinder bind(Finder finder, ItemChatLeftMap target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final ItemChatLeftMap target, Object source) {
    return new ChatLeftMapItemBinder<>(target, finder, source);
  }
}
