/*
 * ButterKnife view binder for TopTabView; both methods end in a new TopTabViewUnbinder constructed
 * from the target, finder and source objects.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopTabView_ViewBinder implements ViewBinder<TopTabView> {
  @Override
  public Unbinder bind(Finder finder, TopTabView target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, TopTabView target, Object source) {
    return new TopTabViewUnbinder<>(target, finder, source);
  }
}
