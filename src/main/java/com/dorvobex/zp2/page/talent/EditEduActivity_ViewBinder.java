/*
 * Lets ButterKnife bind EditEduActivity by returning a new EditEduBinding, built from target,
 * finder and source, as its Unbinder.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditEduActivity_ViewBinder implements ViewBinder<EditEduActivity> {
  @Override public Unbinder bind(Finder finder, EditEduActivity target, Object source) {
    return new EditEduBinding<>(target, finder, source);
  }
}
