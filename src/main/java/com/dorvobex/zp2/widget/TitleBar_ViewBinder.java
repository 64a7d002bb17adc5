/*
 * ButterKnife view binder for TitleBar: bind hands its arguments to createUnbinder, which returns
 * a new TitleBarUnbinder holding target, finder and source.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TitleBar_ViewBinder implements ViewBinder<TitleBar> {
  @Override
  public Unbinder bind(Finder finder, TitleBar target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, TitleBar target, Object source) {
    return new TitleBarUnbinder<>(target, finder, source);
  }
}
