/*
 * Lets ButterKnife bind ChatListView: bind passes target, finder and source to a new
 * ChatListViewUnbinder and returns it.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListView_ViewBinder implements ViewBinder<ChatListView> {
  @Override public Unbinder bind(Finder finder, ChatListView target, Object source) {
    return new ChatListViewUnbinder<>(target, finder, source);
  }
}
