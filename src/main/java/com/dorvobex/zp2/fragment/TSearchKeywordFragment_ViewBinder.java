package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife the binder for TSearchKeywordFragment, returning a
 * SearchKeywordFragmentUnbinder built from target, finder and source.
 */
public final class TSearchKeywordFragment_ViewBinder implements ViewBinder<TSearchKeywordFragment> {
  public Unbinder bind(Finder finder, final TSearchKeywordFragment target, Object source) {
    return new SearchKeywordFragmentUnbinder<>(target, finder, source);
  }
}
