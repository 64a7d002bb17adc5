package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/* Generated class from Butter Knife. Do not modify! */
public final class ChatBtnsView_ViewBinder implements ViewBinder<ChatBtnsView> {
  /**
   * Butter Knife entry point creating the view binding for the panel.
   */
  @Override
  public Unbinder bind(Finder finder, ChatBtnsView target, Object source) {
    return new ChatBtnsViewUnbinder<>(target, finder, source);
  }
}
