/*
 * Binds an ItemEntTimeline row's date and content text views and its timeline image by id. unbind
 * nulls those three fields and then the target, so a second unbind throws IllegalStateException.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

/**
 * 时间线：日期+内容
 */
public class EntTimelineUnbinder<T extends ItemEntTimeline> implements Unbinder {
  protected T target;

  public EntTimelineUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // This row shares the date id with the balance log row, but lookups search only this source,
    // so the two rows don't clash.
    target.tvDate = finder.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.ivTimeLine = finder.findRequiredViewAsType(source, R.id.timeLine, "field 'ivTimeLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.tvContent = null;
    target.ivTimeLine = null;

    this.target = null;
  }
}
