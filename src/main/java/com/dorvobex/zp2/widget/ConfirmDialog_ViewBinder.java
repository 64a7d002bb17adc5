/*
 * Implements ButterKnife's `ViewBinder` for ConfirmDialog by handing the target, finder and source
 * to `ConfirmDialogBinding`, which is returned as the Unbinder.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConfirmDialog_ViewBinder implements ViewBinder<ConfirmDialog> {
  @Override
  public Unbinder bind(Finder finder, ConfirmDialog target, Object source) {
    return new ConfirmDialogBinding<>(target, finder, source);
  }
}
