/*
 * Binder entry for ItemDot: bind forwards to bindTarget, which returns a new ItemDotBinding built
 * from the target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemDot_ViewBinder implements ViewBinder<ItemDot> {
  @Override
  public Unbinder bind(Finder finder, ItemDot target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, ItemDot target, Object source) {
    return new ItemDotBinding<>(target, finder, source);
  }
}
