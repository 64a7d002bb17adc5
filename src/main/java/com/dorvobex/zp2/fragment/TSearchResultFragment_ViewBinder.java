/*
 * Gives ButterKnife a SearchResultBinding built from the target fragment, finder and source for
 * TSearchResultFragment.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TSearchResultFragment_ViewBinder implements ViewBinder<TSearchResultFragment> {
  @Override
  public Unbinder bind(Finder finder, TSearchResultFragment target, Object source) {
    return new SearchResultBinding<>(target, finder, source);
  }
}
