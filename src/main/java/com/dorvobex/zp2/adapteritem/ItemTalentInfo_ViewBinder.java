/*
 * Tells ButterKnife how to bind an ItemTalentInfo: bind returns a TalentInfoBinding built from the
 * target, finder and source.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemTalentInfo_ViewBinder implements ViewBinder<ItemTalentInfo> {
  @Override
  public Unbinder bind(Finder finder, ItemTalentInfo target, Object source) {
    return new TalentInfoBinding<>(target, finder, source);
  }
}
