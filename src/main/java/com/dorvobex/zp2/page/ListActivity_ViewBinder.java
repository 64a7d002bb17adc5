/*
 * Binds views for a ListActivity through Butter Knife: bind delegates to bindTarget, which gets
 * Resources from the source's context and passes target, finder, source and resources to a
 * ListActivityInjector, which is returned as the Unbinder.
 */
package com.dorvobex.zp2.page;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ListActivity_ViewBinder implements ViewBinder<ListActivity> {
  @Override
  public Unbinder bind(Finder finder, ListActivity target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, ListActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    // Callers keep this returned injector as the Unbinder that releases the bindings later.
    return new ListActivityInjector<>(target, finder, source, res);
  }
}
