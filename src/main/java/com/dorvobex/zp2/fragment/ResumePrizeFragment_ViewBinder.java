/*
 * Lets ButterKnife bind a ResumePrizeFragment: bind forwards its finder, target and source to
 * createBinding, which returns a fresh ResumePrizeFragmentUnbinder made from those same arguments.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResumePrizeFragment_ViewBinder implements ViewBinder<ResumePrizeFragment> {
  @Override
  public Unbinder bind(Finder finder, ResumePrizeFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ResumePrizeFragment target, Object source) {
    return new ResumePrizeFragmentUnbinder<>(target, finder, source);
  }
}
