/*
 * Supplies Butter Knife's ViewBinder for EditPrizeActivity, returning a new EditPrizeBinding built
 * from the target, finder and source.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditPrizeActivity_ViewBinder implements ViewBinder<EditPrizeActivity> {
  @Override
  public Unbinder bind(Finder finder, EditPrizeActivity target, Object source) {
    return new EditPrizeBinding<>(target, finder, source);
  }
}
