/*
 * Generated Butter Knife binder: bind() delegates entirely to a new AuditionJobListDialogUnbinder
 * built from the dialog, the finder and the source object.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/* Generated class from Butter Knife. Do not modify! */
public final class AuditionJobListDialog_ViewBinder implements ViewBinder<AuditionJobListDialog> {
  @Override
  public Unbinder bind(Finder finder, AuditionJobListDialog target, Object source) {
    return new AuditionJobListDialogUnbinder<>(target, finder, source);
  }
}
