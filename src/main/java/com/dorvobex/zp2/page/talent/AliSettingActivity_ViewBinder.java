/*
 * Supplies the unbinder for AliSettingActivity. bind() delegates to createUnbinder, which builds
 * an AliSettingActivityUnbinder whose constructor performs the view lookups at once.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AliSettingActivity_ViewBinder implements ViewBinder<AliSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, AliSettingActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Returns the same object that bind() hands back.
   */
  public Unbinder createUnbinder(Finder finder, AliSettingActivity target, Object source) {
    return new AliSettingActivityUnbinder<>(target, finder, source);
  }
}
