package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Links HeaderMsgList to HeaderMsgList_ViewBinding, which ButterKnife.bind uses to fill the
 * annotated fields.
 */
public final class HeaderMsgList_ViewBinder implements ViewBinder<HeaderMsgList> {
  @Override public Unbinder bind(Finder finder, HeaderMsgList target, Object source) {
    return new HeaderMsgList_ViewBinding<>(target, finder, source);
  }
}
