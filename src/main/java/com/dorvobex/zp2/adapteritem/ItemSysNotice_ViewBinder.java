/*
 * Implements ButterKnife's ViewBinder for ItemSysNotice by passing target, finder and source to a
 * new SysNoticeBinding, returned as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemSysNotice_ViewBinder implements ViewBinder<ItemSysNotice> {
  @Override
  public Unbinder bind(Finder finder, ItemSysNotice target, Object source) {
    return new SysNoticeBinding<>(target, finder, source);
  }
}
