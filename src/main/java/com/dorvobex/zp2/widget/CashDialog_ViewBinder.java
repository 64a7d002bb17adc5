package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/* Generated class from Butter Knife. Do not modify! */
public final class CashDialog_ViewBinder implements ViewBinder<CashDialog> {
  /**
   * Butter Knife entry point creating the view binding for the dialog.
   */
  @Override
  public Unbinder bind(Finder finder, CashDialog target, Object source) {
    return new CashDialogUnbinder<>(target, finder, source);
  }
}
