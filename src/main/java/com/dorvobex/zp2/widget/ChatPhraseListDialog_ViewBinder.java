/*
 * Implements ButterKnife's `ViewBinder` for ChatPhraseListDialog by handing the target, finder and
 * source to `ChatPhraseListDialogBinding`, which is returned as the Unbinder.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPhraseListDialog_ViewBinder implements ViewBinder<ChatPhraseListDialog> {
  @Override
  public Unbinder bind(Finder finder, ChatPhraseListDialog target, Object source) {
    return new ChatPhraseListDialogBinding<>(target, finder, source);
  }
}
