/*
 * Binder entry for ItemEntPublishJob: bind forwards to bindTarget, which returns a new
 * EntPublishJobUnbinder created from the target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemEntPublishJob_ViewBinder implements ViewBinder<ItemEntPublishJob> {
  @Override
  public Unbinder bind(Finder finder, ItemEntPublishJob target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, ItemEntPublishJob target, Object source) {
    return new EntPublishJobUnbinder<>(target, finder, source);
  }
}
