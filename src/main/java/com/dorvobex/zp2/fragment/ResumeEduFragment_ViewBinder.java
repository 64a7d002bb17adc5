/*
 * Lets ButterKnife bind a ResumeEduFragment: bind hands its finder, target and source to
 * createBinding, which builds and returns a ResumeEduFragmentUnbinder from those same three
 * values.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResumeEduFragment_ViewBinder implements ViewBinder<ResumeEduFragment> {
  @Override
  public Unbinder bind(Finder finder, ResumeEduFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ResumeEduFragment target, Object source) {
    return new ResumeEduFragmentUnbinder<>(target, finder, source);
  }
}
