/*
 * Binds an EditTrainingActivity by returning a new EditTrainingBinder built from the target, the
 * finder and the source object.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditTrainingActivity_ViewBinder implements ViewBinder<EditTrainingActivity> {
  @Override
  public Unbinder bind(final Finder finder, final EditTrainingActivity target, Object source) {
    return new EditTrainingBinder<>(target, finder, source);
  }
}
