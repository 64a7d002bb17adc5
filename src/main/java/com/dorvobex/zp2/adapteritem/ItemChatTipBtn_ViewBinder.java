/*
 * ButterKnife view binder for ItemChatTipBtn: bind passes the target, finder and source to
 * ItemChatTipBtnBinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatTipBtn_ViewBinder implements ViewBinder<ItemChatTipBtn> {
  @Override
  public Unbinder bind(final Finder finder, final ItemChatTipBtn target, final Object source) {
    return new ItemChatTipBtnBinder<>(target, finder, source);
  }

}
