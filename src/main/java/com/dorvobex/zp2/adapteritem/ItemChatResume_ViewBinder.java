/*
 * Butter Knife binder for ItemChatResume. bind hands off to createUnbinder, which returns an
 * ItemChatResumeBinder built from the target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatResume_ViewBinder implements ViewBinder<ItemChatResume> {
  @Override
  public Unbinder bind(Finder finder, ItemChatResume target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final ItemChatResume target, Object source) {
    return new ItemChatResumeBinder(target, finder, source);
  }
}
