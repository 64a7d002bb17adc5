package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binder that creates a LuckMoneyDetailUnbinder for the given target, finder and source.
 */
public final class LuckMoneyDetailActivity_ViewBinder implements ViewBinder<LuckMoneyDetailActivity> {
  @Override public Unbinder bind(Finder finder, LuckMoneyDetailActivity target, Object source) {
    return new LuckMoneyDetailUnbinder<>(target, finder, source);
  }
}
