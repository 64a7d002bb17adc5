/*
 * Binds the push notice screen's title bar, SuperListview list and empty view into the activity's
 * fields; there are no click handlers. unbind nulls the three fields, then the activity, and
 * throws on a second call.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

public class PushNoticeActivityBinder<T extends PushNoticeActivity> implements Unbinder {
  protected T activity;

  public PushNoticeActivityBinder(T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.slList = finder.findRequiredViewAsType(source, R.id.list, "field 'slList'", SuperListview.class);
    // The empty view is looked up separately from the list, so the layout must declare both ids.
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.slList = null;
    target.evEmpty = null;

    this.activity = null;
  }
}
