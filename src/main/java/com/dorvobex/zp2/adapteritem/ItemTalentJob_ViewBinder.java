/*
 * Tells ButterKnife how to bind an ItemTalentJob: bind returns a TalentJobBinding built from the
 * target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemTalentJob_ViewBinder implements ViewBinder<ItemTalentJob> {
  @Override
  public Unbinder bind(Finder finder, ItemTalentJob target, Object source) {
    return new TalentJobBinding<>(target, finder, source);
  }
}
