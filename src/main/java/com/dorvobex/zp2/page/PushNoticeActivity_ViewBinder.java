/*
 * Butter Knife binder for PushNoticeActivity that returns a PushNoticeActivityBinder built from
 * the finder, target and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PushNoticeActivity_ViewBinder implements ViewBinder<PushNoticeActivity> {
  @Override public Unbinder bind(Finder finder, PushNoticeActivity target, Object source) {
    return new PushNoticeActivityBinder<>(target, finder, source);
  }
}
