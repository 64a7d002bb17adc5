/*
 * Butter Knife view binder for TalentDeliveryFragment: bind forwards to createBinding, which
 * returns a new TalentDeliveryFragmentBinding made from the target, finder and source as the
 * Unbinder.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TalentDeliveryFragment_ViewBinder implements ViewBinder<TalentDeliveryFragment> {
  @Override
  public Unbinder bind(Finder finder, TalentDeliveryFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final TalentDeliveryFragment target,
      Object source) {
    return new TalentDeliveryFragmentBinding<>(target, finder, source);
  }
}
