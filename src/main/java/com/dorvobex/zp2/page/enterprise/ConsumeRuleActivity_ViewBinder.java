/*
 * Butter Knife view binder for ConsumeRuleActivity: bind casts the untyped target to that activity
 * and returns a new ConsumeRuleActivityUnbinder built from the target, finder and source.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumeRuleActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, final Object target, Object source) {
    return bindConsumeRule(finder, (ConsumeRuleActivity) target, source);
  }

  public Unbinder bindConsumeRule(Finder finder, ConsumeRuleActivity target, Object source) {
    return new ConsumeRuleActivityUnbinder<>(target, finder, source);
  }
}
