/*
 * Lets ButterKnife bind a NewsFragment: bind passes the finder, target and source unchanged to
 * createBinding, which wraps them in a new NewsFragmentUnbinder that it returns.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsFragment_ViewBinder implements ViewBinder<NewsFragment> {
  @Override
  public Unbinder bind(Finder finder, NewsFragment target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, NewsFragment target, Object source) {
    return new NewsFragmentUnbinder<>(target, finder, source);
  }
}
