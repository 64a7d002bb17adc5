/*
 * Binds CommEntListActivity: bind delegates to bindTarget, which gets Resources from the finder's
 * context for the source and returns a new CommEntListBinding built from target, finder, source
 * and those resources.
 */
package com.dorvobex.zp2.page.talent;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommEntListActivity_ViewBinder implements ViewBinder<CommEntListActivity> {
  @Override
  public Unbinder bind(Finder finder, CommEntListActivity target, Object source) {
    return bindTarget(finder, target, source);
  }

  public Unbinder bindTarget(Finder finder, CommEntListActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new CommEntListBinding<>(target, finder, source, res);
  }
}
