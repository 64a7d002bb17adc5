/*
 * ButterKnife view binder for InterviewNoticeDialog. It casts the untyped target and returns a new
 * InterviewNoticeDialogUnbinder built from the target, finder and source.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InterviewNoticeDialog_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (InterviewNoticeDialog) target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, InterviewNoticeDialog target, Object source) {
    return new InterviewNoticeDialogUnbinder<>(target, finder, source);
  }
}
