package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the row's views by handing the work to its unbinder.
 */
public final class ItemEntDelivery_ViewBinder implements ViewBinder<ItemEntDelivery> {
  @Override
  public Unbinder bind(Finder finder, ItemEntDelivery target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * The unbinder holds the target so the bindings can be released later.
   */
  public Unbinder createUnbinder(Finder finder, ItemEntDelivery target, Object source) {
    return new ItemEntDeliveryUnbinder<>(target, finder, source);
  }
}
