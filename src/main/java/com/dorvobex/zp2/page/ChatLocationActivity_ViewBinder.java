/*
 * ButterKnife binding hook for ChatLocationActivity: bind passes target, finder and source to a
 * new ChatLocationActivityUnbinder and returns it.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatLocationActivity_ViewBinder implements ViewBinder<ChatLocationActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatLocationActivity target, Object source) {
    return new ChatLocationActivityUnbinder<>(target, finder, source);
  }
}
