/*
 * Lets Butter Knife bind ResumeManagerActivity. bind hands the target activity, finder and source
 * to a ResumeManagerUnbinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public final class ResumeManagerActivity_ViewBinder implements ViewBinder<ResumeManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, final ResumeManagerActivity target, Object source) {
    return new ResumeManagerUnbinder<>(target, finder, source);
  }
}
