/*
 * Binding entry point for EmptyView: bind forwards to createUnbinder, which wraps the target,
 * finder and source in an EmptyViewUnbinder and returns it.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmptyView_ViewBinder implements ViewBinder<EmptyView> {
  @Override
  public Unbinder bind(Finder finder, EmptyView target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, EmptyView target, Object source) {
    return new EmptyViewUnbinder<>(target, finder, source);
  }
}
