/*
 * Binds the date, title and content text views of a system-notice item and clears them on unbind.
 * It reads no resources and sets no click listeners, so unbind has only the three fields to clear.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class SysNoticeBinding<T extends ItemSysNotice> implements Unbinder {
  protected T target;

  public SysNoticeBinding(T target, Finder finder, Object source) {
    this.target = target;

    // noticeDate is the same id the push-notice row looks up for its date.
    target.tvDate = finder.findRequiredViewAsType(source, R.id.noticeDate, "field 'tvDate'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.sysTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.sysContent, "field 'tvContent'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.tvTitle = null;
    target.tvContent = null;

    this.target = null;
  }
}
