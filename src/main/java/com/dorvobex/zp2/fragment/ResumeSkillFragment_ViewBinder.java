/*
 * Lets ButterKnife bind a ResumeSkillFragment: bind gives its finder, target and source to
 * createBinding, which returns a new ResumeSkillFragmentUnbinder constructed from those same three
 * arguments.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResumeSkillFragment_ViewBinder implements ViewBinder<ResumeSkillFragment> {
  @Override
  public Unbinder bind(Finder finder, ResumeSkillFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ResumeSkillFragment target, Object source) {
    return new ResumeSkillFragmentUnbinder<>(target, finder, source);
  }
}
