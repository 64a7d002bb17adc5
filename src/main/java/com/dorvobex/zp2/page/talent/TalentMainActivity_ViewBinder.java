/*
 * Supplies the ViewBinder entry point for TalentMainActivity. bind() only delegates to
 * createBinding(), which returns a TalentMainUnbinder constructed from the target, finder and
 * source.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TalentMainActivity_ViewBinder implements ViewBinder<TalentMainActivity> {
  @Override
  public Unbinder bind(Finder finder, TalentMainActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, TalentMainActivity target, Object source) {
    return new TalentMainUnbinder<>(target, finder, source);
  }
}
