/*
 * Casts the target to FaviEntListActivity and returns a new FaviEntListBinder built from it, the
 * finder, the source and the Resources of the source's context.
 */
package com.dorvobex.zp2.page.talent;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaviEntListActivity_ViewBinder implements ViewBinder {

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindActivity(finder, (FaviEntListActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, FaviEntListActivity target, Object source) {
    // The Resources come from the context the finder resolves for the source, not from the target.
    Resources res = finder.getContext(source).getResources();
    return new FaviEntListBinder<>(target, finder, source, res);
  }
}
