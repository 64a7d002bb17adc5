/*
 * Links RegBaseInfoActivity to Butter Knife: bind passes the target activity, finder and source to
 * a new RegBaseInfoUnbinder and returns it.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class RegBaseInfoActivity_ViewBinder implements ViewBinder<RegBaseInfoActivity> {
  @Override public Unbinder bind(Finder finder, RegBaseInfoActivity target, Object source) {
    return new RegBaseInfoUnbinder<>(target, finder, source);
  }
}
