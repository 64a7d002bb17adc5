/*
 * Links ButterKnife to ItemBlockInfoDetail: bind wraps the target, finder and source in a
 * BlockInfoDetailBinding and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemBlockInfoDetail_ViewBinder implements ViewBinder<ItemBlockInfoDetail> {
  @Override
  public Unbinder bind(Finder finder, ItemBlockInfoDetail target, Object source) {
    return new BlockInfoDetailBinding<>(target, finder, source);
  }
}
