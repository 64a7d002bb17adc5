/*
 * Implements ButterKnife's ViewBinder for ItemTag by passing target, finder and source to a new
 * TagBinding, returned as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemTag_ViewBinder implements ViewBinder<ItemTag> {
  @Override
  public Unbinder bind(Finder finder, ItemTag target, Object source) {
    return new TagBinding<>(target, finder, source);
  }
}
