/*
 * Casts Butter Knife's untyped target to WebActivity and returns a new WebActivityUnbinder, whose
 * constructor performs the view lookups with the same finder and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createWebActivityUnbinder(finder, (com.dorvobex.zp2.page.WebActivity) target, source);
  }

  public Unbinder createWebActivityUnbinder(Finder finder, com.dorvobex.zp2.page.WebActivity target, Object source) {
    return new com.dorvobex.zp2.page.WebActivityUnbinder<>(target, finder, source);
  }
}
