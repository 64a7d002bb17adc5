/*
 * Binds a ChatActivity. bind forwards to bindTarget, which returns a new ChatActivityBinder built
 * from the target, finder and source as the Unbinder.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatActivity_ViewBinder implements ViewBinder<com.dorvobex.zp2.page.ChatActivity> {
  @Override
  public Unbinder bind(Finder finder, com.dorvobex.zp2.page.ChatActivity target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, com.dorvobex.zp2.page.ChatActivity target, Object source) {
    return new com.dorvobex.zp2.page.ChatActivityBinder<>(target, finder, source);
  }
}
