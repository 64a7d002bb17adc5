/*
 * Butter Knife view binder for TSearchResultMapFragment: bind hands its finder, target and source
 * straight to createBinding, which returns a new SearchResultMapFragmentBinding built from those
 * three as the Unbinder.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TSearchResultMapFragment_ViewBinder implements ViewBinder<TSearchResultMapFragment> {
  @Override
  public Unbinder bind(Finder finder, TSearchResultMapFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final TSearchResultMapFragment target,
      Object source) {
    return new SearchResultMapFragmentBinding<>(target, finder, source);
  }
}
