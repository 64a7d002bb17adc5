/*
 * Binds an EditSkillActivity by returning a new EditSkillBinder built from the target, the finder
 * and the source object.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditSkillActivity_ViewBinder implements ViewBinder<EditSkillActivity> {
  @Override
  public Unbinder bind(final Finder finder, final EditSkillActivity target, Object source) {
    return new EditSkillBinder<>(target, finder, source);
  }
}
