/*
 * Supplies Butter Knife's ViewBinder for EditProjectActivity, returning a new EditProjectBinding
 * built from the target, finder and source.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditProjectActivity_ViewBinder implements ViewBinder<EditProjectActivity> {
  @Override
  public Unbinder bind(Finder finder, EditProjectActivity target, Object source) {
    return new EditProjectBinding<>(target, finder, source);
  }
}
