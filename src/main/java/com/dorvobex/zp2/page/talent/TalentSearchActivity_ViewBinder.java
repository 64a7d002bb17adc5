/*
 * Supplies the ViewBinder entry point for TalentSearchActivity. bind() delegates to
 * createBinding(), which builds a TalentSearchActivityUnbinder; that object wires the views and
 * listeners in its constructor and releases them on unbind().
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TalentSearchActivity_ViewBinder implements ViewBinder<TalentSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, TalentSearchActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, TalentSearchActivity target, Object source) {
    return new TalentSearchActivityUnbinder<>(target, finder, source);
  }
}
