/*
 * Binds EntFitFragment by returning a new EntFitFragmentUnbinder built from the target, the finder
 * and the source object.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings({"unchecked", "UnusedParameters"})
public final class EntFitFragment_ViewBinder implements ViewBinder<EntFitFragment> {
  @Override public Unbinder bind(Finder finder, EntFitFragment target,
      Object source) {
    return new EntFitFragmentUnbinder<>(target, finder, source);
  }
}
