/*
 * Builds the view binding for EntDeliveryActivity by returning an EntDeliveryBinder made from the
 * target, finder and source.
 */
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EntDeliveryActivity_ViewBinder implements ViewBinder<EntDeliveryActivity> {
  @Override
  public Unbinder bind(Finder finder, final EntDeliveryActivity target, Object source) {
    return new EntDeliveryBinder<>(target, finder, source);
  }
}
