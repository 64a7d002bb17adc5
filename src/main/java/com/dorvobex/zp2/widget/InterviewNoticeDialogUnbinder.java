/*
 * Binds the six text views of InterviewNoticeDialog into its fields when constructed and sets them
 * to null on unbind. Each lookup throws if source lacks the id or the view is not a TextView, so a
 * layout change fails at bind time. Unbind is allowed once; a second call throws because target is
 * already null.
 */
package com.dorvobex.zp2.widget;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class InterviewNoticeDialogUnbinder<T extends InterviewNoticeDialog> implements Unbinder {
  protected T target;

  public InterviewNoticeDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.noticeTitle, "field 'tvTitle'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.noticeTime, "field 'tvTime'", TextView.class);
    target.tvAddress = finder.findRequiredViewAsType(source, R.id.noticeAddress, "field 'tvAddress'", TextView.class);
    target.tvContactName = finder.findRequiredViewAsType(source, R.id.noticeContactName, "field 'tvContactName'", TextView.class);
    target.tvContactPhone = finder.findRequiredViewAsType(source, R.id.noticeContactPhone, "field 'tvContactPhone'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.noticeInfo, "field 'tvInfo'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvContactName = null;
    target.tvContactPhone = null;
    target.tvInfo = null;

    // Clearing target is what makes the next unbind throw.
    this.target = null;
  }
}
