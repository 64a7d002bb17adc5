/*
 * ButterKnife ViewBinder for ItemPushNotice. bind builds a PushNoticeBinding from the target,
 * finder and source and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemPushNotice_ViewBinder implements ViewBinder<ItemPushNotice> {
  @Override
  public Unbinder bind(Finder finder, ItemPushNotice target, Object source) {
    return new PushNoticeBinding<ItemPushNotice>(target, finder, source);
  }
}
