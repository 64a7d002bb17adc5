/*
 * ButterKnife view binder for ItemCloudResume: bind passes the target, finder and source to
 * ItemCloudResumeBinder and returns that object as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemCloudResume_ViewBinder implements ViewBinder<ItemCloudResume> {
  @Override
  public Unbinder bind(final Finder finder, final ItemCloudResume target, final Object source) {
    return new ItemCloudResumeBinder<>(target, finder, source);
  }

}
