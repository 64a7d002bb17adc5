/*
 * Lets ButterKnife bind ChatFileResumeDialog: bind passes target, finder and source to a new
 * ChatFileResumeDialogUnbinder and returns it.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatFileResumeDialog_ViewBinder implements ViewBinder<ChatFileResumeDialog> {
  @Override public Unbinder bind(Finder finder, ChatFileResumeDialog target, Object source) {
    return new ChatFileResumeDialogUnbinder<>(target, finder, source);
  }
}
