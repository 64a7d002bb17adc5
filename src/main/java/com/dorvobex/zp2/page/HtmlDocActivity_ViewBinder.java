/*
 * ButterKnife binding hook for HtmlDocActivity: bind passes target, finder and source to a new
 * HtmlDocActivityUnbinder and returns it.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HtmlDocActivity_ViewBinder implements ViewBinder<HtmlDocActivity> {
  @Override
  public Unbinder bind(Finder finder, HtmlDocActivity target, Object source) {
    return new HtmlDocActivityUnbinder<>(target, finder, source);
  }
}
