/*
 * Implements ButterKnife's `ViewBinder` for ConyDialog by passing the target, finder and source to
 * `ConyDialogBinding`, which is returned as the Unbinder.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConyDialog_ViewBinder implements ViewBinder<ConyDialog> {
  @Override
  public Unbinder bind(Finder finder, ConyDialog target, Object source) {
    return new ConyDialogBinding<>(target, finder, source);
  }
}
