/*
 * ButterKnife view binder for EntWaitTreatFragment: bind creates an
 * EntWaitTreatFragment_ViewBinding from the target, finder, source and the source context's
 * resources.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntWaitTreatFragment_ViewBinder implements ViewBinder<EntWaitTreatFragment> {
  @Override
  public Unbinder bind(Finder finder, EntWaitTreatFragment target, Object source) {
    return new EntWaitTreatFragment_ViewBinding<>(target, finder, source, finder.getContext(source).getResources());
  }
}
