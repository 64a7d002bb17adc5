/*
 * Butter Knife view binder for ScanBarcodeActivity: bind forwards to createBinding, which returns
 * a new ScanBarcodeActivityUnbinder holding the target, finder and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScanBarcodeActivity_ViewBinder implements ViewBinder<ScanBarcodeActivity> {
  @Override
  public Unbinder bind(Finder finder, ScanBarcodeActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ScanBarcodeActivity target, Object source) {
    return new ScanBarcodeActivityUnbinder<>(target, finder, source);
  }
}
