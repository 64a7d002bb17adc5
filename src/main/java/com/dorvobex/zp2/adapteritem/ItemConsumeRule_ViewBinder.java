/*
 * ButterKnife view binder for ItemConsumeRule: bind passes the target, finder and source to
 * ItemConsumeRuleBinder and returns that object as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemConsumeRule_ViewBinder implements ViewBinder<ItemConsumeRule> {
  @Override
  public Unbinder bind(final Finder finder, final ItemConsumeRule target, final Object source) {
    return new ItemConsumeRuleBinder<>(target, finder, source);
  }

}
