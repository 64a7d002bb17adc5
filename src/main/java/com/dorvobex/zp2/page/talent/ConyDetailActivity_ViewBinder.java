/*
 * Binds ConyDetailActivity: bind delegates to bindTarget, which returns a new ConyDetailBinding
 * built from target, finder and source as the Unbinder.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConyDetailActivity_ViewBinder implements ViewBinder<ConyDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ConyDetailActivity target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, ConyDetailActivity target, Object source) {
    return new ConyDetailBinding<>(target, finder, source);
  }
}
