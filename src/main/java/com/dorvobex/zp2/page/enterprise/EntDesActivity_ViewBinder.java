/*
 * Builds the view binding for EntDesActivity by returning an EntDesBinder made from the target,
 * finder and source.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntDesActivity_ViewBinder implements ViewBinder<EntDesActivity> {
  @Override
  public Unbinder bind(Finder finder, final EntDesActivity target, Object source) {
    return new EntDesBinder<>(target, finder, source);
  }
}
