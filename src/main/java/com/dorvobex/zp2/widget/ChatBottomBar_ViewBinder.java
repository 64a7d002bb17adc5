package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/* Generated class from Butter Knife. Do not modify! */
public final class ChatBottomBar_ViewBinder implements ViewBinder<ChatBottomBar> {
  /**
   * Butter Knife entry point creating the view binding for the bar.
   */
  @Override
  public Unbinder bind(Finder finder, ChatBottomBar target, Object source) {
    return new ChatBottomBarUnbinder<>(target, finder, source);
  }
}
