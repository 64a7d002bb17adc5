/*
 * ButterKnife view binder for LuckMoneyDialog. It casts the untyped target and returns a new
 * LuckMoneyDialogUnbinder built from the target, finder and source.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LuckMoneyDialog_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (LuckMoneyDialog) target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      LuckMoneyDialog target, Object source) {
    return new LuckMoneyDialogUnbinder<>(target, finder, source);
  }
}
