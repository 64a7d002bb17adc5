package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated. Do not modify!
@SuppressWarnings({
    "unchecked",
    "UnusedParameters"
})
public final class ResumeEntryActivity_ViewBinder implements ViewBinder<ResumeEntryActivity> {
  // Binds views and click handlers for ResumeEntryActivity by delegating to the matching
  // Unbinder class.
  @Override
  public Unbinder bind(Finder finder, ResumeEntryActivity target, Object source) {
    return new com.dorvobex.zp2.page.talent.ResumeEntryUnbinder<>(target, finder, source);
  }
}
