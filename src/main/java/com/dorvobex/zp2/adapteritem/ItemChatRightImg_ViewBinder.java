/*
 * ButterKnife view binder for ItemChatRightImg: bind passes the target, finder and source to
 * ItemChatRightImgBinder and returns that object as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemChatRightImg_ViewBinder implements ViewBinder<ItemChatRightImg> {
  @Override
  public Unbinder bind(final Finder finder, final ItemChatRightImg target, final Object source) {
    return new ItemChatRightImgBinder<>(target, finder, source);
  }

}
