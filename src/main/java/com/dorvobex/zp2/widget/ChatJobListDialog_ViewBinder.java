/*
 * Lets ButterKnife bind ChatJobListDialog: bind passes target, finder and source to a new
 * ChatJobListDialogUnbinder and returns it.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatJobListDialog_ViewBinder implements ViewBinder<ChatJobListDialog> {
  @Override public Unbinder bind(Finder finder, ChatJobListDialog target, Object source) {
    return new ChatJobListDialogUnbinder<>(target, finder, source);
  }
}
