/*
 * Binds ConsumeLogFragment for ButterKnife: bind delegates to bindFields, which returns a new
 * ConsumeLogFragmentUnbinder built from the target, finder and source.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumeLogFragment_ViewBinder implements ViewBinder<ConsumeLogFragment> {
  @Override
  public Unbinder bind(Finder finder, ConsumeLogFragment target, Object source) {
    return bindFields(finder, target, source);
  }

  public Unbinder bindFields(Finder finder, ConsumeLogFragment target, Object source) {
    return new ConsumeLogFragmentUnbinder<>(target, finder, source);
  }
}
