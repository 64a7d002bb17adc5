/*
 * Binding entry point for InputDialog: bind delegates to createUnbinder, which creates and returns
 * an InputDialogUnbinder for the target, finder and source.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InputDialog_ViewBinder implements ViewBinder<InputDialog> {
  @Override
  public Unbinder bind(Finder finder, InputDialog target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, InputDialog target, Object source) {
    return new InputDialogUnbinder<>(target, finder, source);
  }
}
