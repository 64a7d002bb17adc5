/*
 * Gives ButterKnife a binder for EntMeFragment: each bind returns a new EntMeBinding built from
 * target, finder and source.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntMeFragment_ViewBinder implements ViewBinder<EntMeFragment> {
  @Override public Unbinder bind(Finder finder, EntMeFragment target, Object source) {
    return new EntMeBinding<>(target, finder, source);
  }
}
