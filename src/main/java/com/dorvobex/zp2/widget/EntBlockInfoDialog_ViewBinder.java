/*
 * Binding entry point for EntBlockInfoDialog: bind delegates to createUnbinder, which builds an
 * EntBlockInfoDialogUnbinder from the target, finder and source and returns it.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntBlockInfoDialog_ViewBinder implements ViewBinder<EntBlockInfoDialog> {
  @Override
  public Unbinder bind(Finder finder, EntBlockInfoDialog target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, EntBlockInfoDialog target, Object source) {
    return new EntBlockInfoDialogUnbinder<>(target, finder, source);
  }
}
