/*
 * ButterKnife view binder for InterviewDetailDialog. It casts the untyped target and returns a new
 * InterviewDetailDialogUnbinder built from the target, finder and source.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InterviewDetailDialog_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (InterviewDetailDialog) target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, InterviewDetailDialog target, Object source) {
    return new InterviewDetailDialogUnbinder<>(target, finder, source);
  }
}
