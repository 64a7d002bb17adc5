/*
 * Implements ButterKnife's ViewBinder for ItemEntTimeline. bind passes the target, finder and
 * source to EntTimelineUnbinder and returns it as the Unbinder.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemEntTimeline_ViewBinder implements ViewBinder<ItemEntTimeline> {
  @Override
  public Unbinder bind(Finder finder, ItemEntTimeline target, Object source) {
    return new EntTimelineUnbinder<ItemEntTimeline>(target, finder, source);
  }
}
