/*
 * Gives ButterKnife a binder for EntMsgFragment: each bind returns a new EntMsgBinding built from
 * target, finder and source.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntMsgFragment_ViewBinder implements ViewBinder<EntMsgFragment> {
  @Override public Unbinder bind(Finder finder, EntMsgFragment target, Object source) {
    return new EntMsgBinding<>(target, finder, source);
  }
}
