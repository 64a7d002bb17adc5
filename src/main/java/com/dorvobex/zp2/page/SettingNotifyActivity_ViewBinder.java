/*
 * Builds and returns a SettingNotifyActivityUnbinder from the target, finder and source whenever
 * ButterKnife binds a SettingNotifyActivity.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingNotifyActivity_ViewBinder implements ViewBinder<SettingNotifyActivity> {
  @Override public Unbinder bind(Finder finder, SettingNotifyActivity target, Object source) {
    return new SettingNotifyActivityUnbinder<>(target, finder, source);
  }
}
