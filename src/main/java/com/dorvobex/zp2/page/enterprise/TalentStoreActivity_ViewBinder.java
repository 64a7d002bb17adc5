/*
 * bind hands the finder, activity and source to createUnbinder, which returns a new
 * TalentStoreActivityUnbinder built from them.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TalentStoreActivity_ViewBinder implements ViewBinder<TalentStoreActivity> {
  @Override public Unbinder bind(Finder finder, TalentStoreActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, TalentStoreActivity target, Object source) {
    return new TalentStoreActivityUnbinder<>(target, finder, source);
  }
}
