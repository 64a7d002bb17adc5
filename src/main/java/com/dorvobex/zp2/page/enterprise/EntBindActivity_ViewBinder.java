/*
 * Builds the view binding for EntBindActivity by returning an EntBindBinder made from the target,
 * finder and source.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntBindActivity_ViewBinder implements ViewBinder<EntBindActivity> {
  @Override
  public Unbinder bind(Finder finder, final EntBindActivity target, Object source) {
    return new EntBindBinder<>(target, finder, source);
  }
}
