/*
 * Implements ButterKnife's ViewBinder for ItemScrollTitle by passing target, finder and source to
 * a new ScrollTitleBinding, which is returned as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemScrollTitle_ViewBinder implements ViewBinder<ItemScrollTitle> {
  @Override
  public Unbinder bind(Finder finder, ItemScrollTitle target, Object source) {
    return new ScrollTitleBinding<>(target, finder, source);
  }
}
