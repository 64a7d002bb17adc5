/*
 * Implements ButterKnife's ViewBinder for ItemScrollTitleWhite by passing target, finder and
 * source to a new ScrollTitleWhiteBinding, which is returned as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemScrollTitleWhite_ViewBinder
    implements ViewBinder<ItemScrollTitleWhite> {
  @Override
  public Unbinder bind(Finder finder, ItemScrollTitleWhite target, Object source) {
    return new ScrollTitleWhiteBinding<>(target, finder, source);
  }
}
