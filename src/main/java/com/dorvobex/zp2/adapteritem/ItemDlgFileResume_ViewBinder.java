/*
 * Binder entry for ItemDlgFileResume: bind forwards to bindTarget, which creates a new
 * ItemDlgFileResumeBinder from the target, finder and source and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemDlgFileResume_ViewBinder implements ViewBinder<ItemDlgFileResume> {
  @Override
  public Unbinder bind(Finder finder, ItemDlgFileResume target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, ItemDlgFileResume target, Object source) {
    return new ItemDlgFileResumeBinder<>(target, finder, source);
  }
}
