/*
 * ButterKnife view binder for TabView; bind simply forwards to createUnbinder, which returns a new
 * TabViewUnbinder built from target, finder and source.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabView_ViewBinder implements ViewBinder<TabView> {
  @Override
  public Unbinder bind(Finder finder, TabView target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, TabView target, Object source) {
    return new TabViewUnbinder<>(target, finder, source);
  }
}
