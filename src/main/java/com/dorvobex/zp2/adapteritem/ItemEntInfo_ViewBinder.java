/*
 * Binder entry for ItemEntInfo: bind forwards to bindTarget, which wraps the target, finder and
 * source in a new EntInfoUnbinder and returns it.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemEntInfo_ViewBinder implements ViewBinder<ItemEntInfo> {
  @Override
  public Unbinder bind(Finder finder, ItemEntInfo target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, ItemEntInfo target, Object source) {
    return new EntInfoUnbinder<>(target, finder, source);
  }
}
