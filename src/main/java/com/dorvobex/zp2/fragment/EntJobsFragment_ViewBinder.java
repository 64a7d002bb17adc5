/*
 * Binds EntJobsFragment by returning a new EntJobsBinding built from the target, the finder and
 * the source object.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings({"unchecked", "UnusedParameters"})
public final class EntJobsFragment_ViewBinder implements ViewBinder<EntJobsFragment> {
  @Override public Unbinder bind(Finder finder, EntJobsFragment target,
      Object source) {
    return new EntJobsBinding<>(target, finder, source);
  }
}
