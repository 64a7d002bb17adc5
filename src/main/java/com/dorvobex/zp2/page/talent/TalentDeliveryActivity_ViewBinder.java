/*
 * Lets Butter Knife bind TalentDeliveryActivity. bind hands the target activity, finder and source
 * to a TalentDeliveryUnbinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public final class TalentDeliveryActivity_ViewBinder implements ViewBinder<TalentDeliveryActivity> {
  @Override
  public Unbinder bind(Finder finder, final TalentDeliveryActivity target, Object source) {
    return new TalentDeliveryUnbinder<>(target, finder, source);
  }
}
