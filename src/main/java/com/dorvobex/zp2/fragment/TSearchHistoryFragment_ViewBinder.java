/*
 * Gives ButterKnife the binder for TSearchHistoryFragment, returning a
 * SearchHistoryFragmentUnbinder built from target, finder and source.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TSearchHistoryFragment_ViewBinder implements ViewBinder<TSearchHistoryFragment> {
  public Unbinder bind(Finder finder, final TSearchHistoryFragment target, Object source) {
    return new SearchHistoryFragmentUnbinder<>(target, finder, source);
  }
}
