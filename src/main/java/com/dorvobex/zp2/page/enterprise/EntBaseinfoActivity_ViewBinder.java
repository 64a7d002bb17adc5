/*
 * Butter Knife view binder for EntBaseinfoActivity: bind casts the untyped target to that activity
 * and returns a new EntBaseinfoBinder built from the target, finder and source.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntBaseinfoActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, final Object target, Object source) {
    return bindEntBaseinfo(finder, (EntBaseinfoActivity) target, source);
  }

  public Unbinder bindEntBaseinfo(Finder finder, EntBaseinfoActivity target, Object source) {
    return new EntBaseinfoBinder<>(target, finder, source);
  }
}
