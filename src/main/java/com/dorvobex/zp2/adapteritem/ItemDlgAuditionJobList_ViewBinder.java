/*
 * ButterKnife view binder for ItemDlgAuditionJobList: bind passes the target, finder and source to
 * ItemDlgAuditionJobListBinder and returns that object as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemDlgAuditionJobList_ViewBinder implements ViewBinder<ItemDlgAuditionJobList> {
  @Override
  public Unbinder bind(final Finder finder, final ItemDlgAuditionJobList target,
      final Object source) {
    return new ItemDlgAuditionJobListBinder<>(target, finder, source);
  }

}
