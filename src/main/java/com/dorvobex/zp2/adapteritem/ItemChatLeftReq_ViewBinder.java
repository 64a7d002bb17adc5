package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for ItemChatLeftReq; bind simply delegates to createUnbinder, which builds
 * an ChatLeftReqItemBinder.
 */
public final class ItemChatLeftReq_ViewBinder implements ViewBinder<ItemChatLeftReq> {
  @Override
  public Unbinder bind(Finder finder, ItemChatLeftReq target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final ItemChatLeftReq target, Object source) {
    return new ChatLeftReqItemBinder<>(target, finder, source);
  }
}
