/*
 * Tells ButterKnife how to bind an ItemWechatNews: bind returns an ItemWechatNewsUnbinder built
 * from the target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemWechatNews_ViewBinder implements ViewBinder<ItemWechatNews> {
  @Override
  public Unbinder bind(Finder finder, ItemWechatNews target, Object source) {
    return new ItemWechatNewsUnbinder<>(target, finder, source);
  }
}
