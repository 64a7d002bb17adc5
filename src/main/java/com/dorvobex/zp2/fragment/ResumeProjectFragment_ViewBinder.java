/*
 * Lets ButterKnife bind a ResumeProjectFragment: bind forwards finder, target and source to
 * createBinding, which creates and returns a ResumeProjectFragmentUnbinder holding those three
 * values.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResumeProjectFragment_ViewBinder implements ViewBinder<ResumeProjectFragment> {
  @Override
  public Unbinder bind(Finder finder, ResumeProjectFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, ResumeProjectFragment target, Object source) {
    return new ResumeProjectFragmentUnbinder<>(target, finder, source);
  }
}
