/*
 * Gives ButterKnife a binder for EntUnfitFragment: each bind returns a new EntUnfitBinding built
 * from target, finder and source.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntUnfitFragment_ViewBinder implements ViewBinder<EntUnfitFragment> {
  @Override public Unbinder bind(Finder finder, EntUnfitFragment target, Object source) {
    return new EntUnfitBinding<>(target, finder, source);
  }
}
