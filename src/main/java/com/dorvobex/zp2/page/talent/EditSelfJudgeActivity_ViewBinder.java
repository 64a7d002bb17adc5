/*
 * Supplies Butter Knife's ViewBinder for EditSelfJudgeActivity, returning a new
 * EditSelfJudgeBinding built from the target, finder and source.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditSelfJudgeActivity_ViewBinder implements ViewBinder<EditSelfJudgeActivity> {
  @Override
  public Unbinder bind(Finder finder, EditSelfJudgeActivity target, Object source) {
    return new EditSelfJudgeBinding<>(target, finder, source);
  }
}
