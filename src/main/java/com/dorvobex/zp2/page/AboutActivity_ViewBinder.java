/*
 * Binds an AboutActivity. bind forwards to bindTarget, which builds a new AboutActivityUnbinder
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<com.dorvobex.zp2.page.AboutActivity> {
  @Override
  public Unbinder bind(Finder finder, com.dorvobex.zp2.page.AboutActivity target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, com.dorvobex.zp2.page.AboutActivity target, Object source) {
    return new AboutActivityUnbinder<>(target, finder, source);
  }
}
