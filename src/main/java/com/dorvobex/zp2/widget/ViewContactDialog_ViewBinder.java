/*
 * ButterKnife view binder for ViewContactDialog: bind forwards to createUnbinder, which returns a
 * ViewContactDialogUnbinder wrapping the target dialog, the finder and the source.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ViewContactDialog_ViewBinder implements ViewBinder<ViewContactDialog> {
  @Override
  public Unbinder bind(Finder finder, ViewContactDialog target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ViewContactDialog target, Object source) {
    return new ViewContactDialogUnbinder<>(target, finder, source);
  }
}
