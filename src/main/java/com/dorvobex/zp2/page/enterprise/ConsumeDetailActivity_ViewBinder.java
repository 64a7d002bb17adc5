/*
 * Binds a ConsumeDetailActivity by returning a ConsumeDetailActivityUnbinder made from the target,
 * finder and source; bind just delegates to bindTarget.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumeDetailActivity_ViewBinder implements ViewBinder<ConsumeDetailActivity> {
  @Override public Unbinder bind(Finder finder, ConsumeDetailActivity target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, ConsumeDetailActivity target, Object source) {
    return new ConsumeDetailActivityUnbinder<>(target, finder, source);
  }
}
