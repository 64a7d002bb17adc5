/*
 * Builds and returns a SysNoticeActivityUnbinder from the target, finder and source whenever
 * ButterKnife binds a SysNoticeActivity.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SysNoticeActivity_ViewBinder implements ViewBinder<SysNoticeActivity> {
  @Override public Unbinder bind(Finder finder, SysNoticeActivity target, Object source) {
    return new SysNoticeActivityUnbinder<>(target, finder, source);
  }
}
