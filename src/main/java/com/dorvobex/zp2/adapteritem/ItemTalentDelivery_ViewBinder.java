/*
 * Tells ButterKnife how to bind an ItemTalentDelivery: bind returns a TalentDeliveryBinding built
 * from the target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemTalentDelivery_ViewBinder implements ViewBinder<ItemTalentDelivery> {
  @Override
  public Unbinder bind(Finder finder, ItemTalentDelivery target, Object source) {
    return new TalentDeliveryBinding<>(target, finder, source);
  }
}
