package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated. Do not modify!
@SuppressWarnings({
    "unchecked",
    "UnusedParameters"
})
public final class RegExpectInfoActivity_ViewBinder implements ViewBinder<RegExpectInfoActivity> {
  // Binds views and click handlers for RegExpectInfoActivity by delegating to the matching
  // Unbinder class.
  @Override
  public Unbinder bind(Finder finder, RegExpectInfoActivity target, Object source) {
    return new com.dorvobex.zp2.page.talent.RegExpectInfoUnbinder<>(target, finder, source);
  }
}
