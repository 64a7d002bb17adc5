/*
 * Casts Butter Knife's untyped target to ViewPicActivity and returns a new ViewPicActivityUnbinder
 * built from the same finder and source; a target of any other type fails the cast with
 * ClassCastException.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ViewPicActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createViewPicActivityUnbinder(finder, (com.dorvobex.zp2.page.ViewPicActivity) target, source);
  }

  public Unbinder createViewPicActivityUnbinder(Finder finder, com.dorvobex.zp2.page.ViewPicActivity target, Object source) {
    return new com.dorvobex.zp2.page.ViewPicActivityUnbinder<>(target, finder, source);
  }
}
