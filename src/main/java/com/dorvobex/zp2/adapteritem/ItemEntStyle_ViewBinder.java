/*
 * Binder entry for ItemEntStyle: bind forwards to bindTarget, which returns a new EntStyleUnbinder
 * made from the target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemEntStyle_ViewBinder implements ViewBinder<ItemEntStyle> {
  @Override
  public Unbinder bind(Finder finder, ItemEntStyle target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, ItemEntStyle target, Object source) {
    return new EntStyleUnbinder<>(target, finder, source);
  }
}
