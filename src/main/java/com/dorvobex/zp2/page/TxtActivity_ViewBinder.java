/*
 * Adapts Butter Knife's generic bind call to TxtActivity: bind() casts the untyped target, which
 * fails with ClassCastException for any other type, and returns a new TxtActivityUnbinder built
 * from the same finder and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TxtActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createTxtActivityUnbinder(finder, (com.dorvobex.zp2.page.TxtActivity) target, source);
  }

  public Unbinder createTxtActivityUnbinder(Finder finder, com.dorvobex.zp2.page.TxtActivity target, Object source) {
    return new com.dorvobex.zp2.page.TxtActivityUnbinder<>(target, finder, source);
  }
}
