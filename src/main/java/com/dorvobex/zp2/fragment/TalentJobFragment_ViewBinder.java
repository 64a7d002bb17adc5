/*
 * Butter Knife view binder for TalentJobFragment: bind forwards to createBinding, which returns a
 * new TalentJobFragmentBinding built from the target, finder and source as the Unbinder.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TalentJobFragment_ViewBinder implements ViewBinder<TalentJobFragment> {
  @Override
  public Unbinder bind(Finder finder, TalentJobFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final TalentJobFragment target, Object source) {
    return new TalentJobFragmentBinding<>(target, finder, source);
  }
}
