/*
 * Lets ButterKnife bind a ResumeTrainingFragment: bind passes its finder, target and source on to
 * createBinding, which creates a ResumeTrainingFragmentUnbinder from all three and returns it as
 * the Unbinder.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResumeTrainingFragment_ViewBinder implements ViewBinder<ResumeTrainingFragment> {
  @Override
  public Unbinder bind(Finder finder, ResumeTrainingFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ResumeTrainingFragment target, Object source) {
    return new ResumeTrainingFragmentUnbinder<>(target, finder, source);
  }
}
