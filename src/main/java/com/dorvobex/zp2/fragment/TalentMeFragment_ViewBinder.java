/*
 * Butter Knife view binder for TalentMeFragment: bind forwards to createBinding, which returns a
 * new TalentMeFragmentBinding built from the target, finder and source as the Unbinder.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TalentMeFragment_ViewBinder implements ViewBinder<TalentMeFragment> {
  @Override
  public Unbinder bind(Finder finder, TalentMeFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final TalentMeFragment target, Object source) {
    return new TalentMeFragmentBinding<>(target, finder, source);
  }
}
