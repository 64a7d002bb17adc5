/*
 * Lets ButterKnife bind EditCareerActivity by returning a new EditCareerBinding, built from
 * target, finder and source, as its Unbinder.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditCareerActivity_ViewBinder implements ViewBinder<EditCareerActivity> {
  @Override public Unbinder bind(Finder finder, EditCareerActivity target, Object source) {
    return new EditCareerBinding<>(target, finder, source);
  }
}
