/*
 * Binder entry for ItemEntJob: bind forwards to bindTarget, which returns a new EntJobUnbinder
 * built from the target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemEntJob_ViewBinder implements ViewBinder<ItemEntJob> {
  @Override
  public Unbinder bind(Finder finder, ItemEntJob target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, ItemEntJob target, Object source) {
    return new EntJobUnbinder<>(target, finder, source);
  }
}
