/*
 * Links EntOtherFragment to ButterKnife: createUnbinder reads Resources from the source's context
 * so that the unbinder can fill the dimension field along with the views.
 */
package com.dorvobex.zp2.fragment;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntOtherFragment_ViewBinder implements ViewBinder<EntOtherFragment> {
  @Override
  public Unbinder bind(Finder finder, EntOtherFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, EntOtherFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new EntOtherFragmentUnbinder<>(target, finder, source, res);
  }
}
