/*
 * Tells ButterKnife how to bind an ItemTopTabView: bind returns a TopTabViewBinding built from the
 * target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemTopTabView_ViewBinder implements ViewBinder<ItemTopTabView> {
  @Override
  public Unbinder bind(Finder finder, ItemTopTabView target, Object source) {
    return new TopTabViewBinding<>(target, finder, source);
  }
}
