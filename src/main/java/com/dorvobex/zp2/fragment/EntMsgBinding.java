/*
 * Binds the message screen's title bar and swipe-menu list into tbBar and lvList, failing during
 * construction if either id is missing or has another view class, and nulls both on unbind, which
 * throws if called again.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class EntMsgBinding<T extends EntMsgFragment> implements Unbinder {
  protected T target;

  public EntMsgBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.lvList = finder.findRequiredViewAsType(source, R.id.msgList, "field 'lvList'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.lvList = null;

    this.target = null;
  }
}
