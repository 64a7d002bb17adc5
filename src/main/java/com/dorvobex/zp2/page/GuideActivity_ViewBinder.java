/*
 * ButterKnife binding hook for GuideActivity: bind passes target, finder and source to a new
 * GuideActivityUnbinder and returns it.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideActivity_ViewBinder implements ViewBinder<GuideActivity> {
  @Override
  public Unbinder bind(Finder finder, GuideActivity target, Object source) {
    return new GuideActivityUnbinder<>(target, finder, source);
  }
}
