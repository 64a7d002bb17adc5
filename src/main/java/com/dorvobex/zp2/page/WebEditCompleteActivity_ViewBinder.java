/*
 * Casts Butter Knife's untyped target to WebEditCompleteActivity and returns a new
 * WebEditCompleteActivityUnbinder. With the same finder and source, that unbinder binds the title
 * bar and the complete-button click.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebEditCompleteActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createWebEditCompleteActivityUnbinder(finder, (com.dorvobex.zp2.page.WebEditCompleteActivity) target, source);
  }

  public Unbinder createWebEditCompleteActivityUnbinder(Finder finder, com.dorvobex.zp2.page.WebEditCompleteActivity target, Object source) {
    return new com.dorvobex.zp2.page.WebEditCompleteActivityUnbinder<>(target, finder, source);
  }
}
