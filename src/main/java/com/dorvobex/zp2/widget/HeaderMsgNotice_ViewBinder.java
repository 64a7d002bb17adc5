/*
 * Binding entry point for HeaderMsgNotice: bind delegates to createUnbinder, which returns a new
 * HeaderMsgNoticeUnbinder built from the target, finder and source.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HeaderMsgNotice_ViewBinder implements ViewBinder<HeaderMsgNotice> {
  @Override
  public Unbinder bind(Finder finder, HeaderMsgNotice target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, HeaderMsgNotice target, Object source) {
    return new HeaderMsgNoticeUnbinder<>(target, finder, source);
  }
}
