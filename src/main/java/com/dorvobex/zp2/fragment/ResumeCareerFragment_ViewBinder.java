/*
 * Lets ButterKnife bind a ResumeCareerFragment: bind passes finder, target and source to
 * createBinding, which returns a new ResumeCareerFragmentUnbinder built from those three
 * arguments.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResumeCareerFragment_ViewBinder implements ViewBinder<ResumeCareerFragment> {
  @Override
  public Unbinder bind(Finder finder, ResumeCareerFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ResumeCareerFragment target, Object source) {
    return new ResumeCareerFragmentUnbinder<>(target, finder, source);
  }
}
