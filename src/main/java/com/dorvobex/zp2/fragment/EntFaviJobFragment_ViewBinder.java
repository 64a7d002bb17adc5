/*
 * Binds EntFaviJobFragment for ButterKnife: bindFields gets Resources from the context the finder
 * yields for source and passes them, with target, finder and source, into a new
 * EntFaviJobFragmentUnbinder.
 */
package com.dorvobex.zp2.fragment;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntFaviJobFragment_ViewBinder implements ViewBinder<EntFaviJobFragment> {
  @Override
  public Unbinder bind(Finder finder, EntFaviJobFragment target, Object source) {
    return bindFields(finder, target, source);
  }

  public Unbinder bindFields(Finder finder, EntFaviJobFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new EntFaviJobFragmentUnbinder<>(target, finder, source, res);
  }
}
