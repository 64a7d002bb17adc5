/*
 * Binds an ItemInfo2 row's date, name and info text views along with its edit and timeline images.
 * unbind clears the five fields and its target, and it throws if run twice.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

/**
 * 日期+名称+内容
 */
public class Info2Unbinder<T extends ItemInfo2> implements Unbinder {
  protected T target;

  public Info2Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The date view is found under dateInfo, not the date id that the balance log and timeline
    // rows use, so this row's layout must provide dateInfo.
    target.tvDate = finder.findRequiredViewAsType(source, R.id.dateInfo, "field 'tvDate'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
    target.ivEdit = finder.findRequiredViewAsType(source, R.id.editIcon, "field 'ivEdit'", ImageView.class);
    target.ivTimeLine = finder.findRequiredViewAsType(source, R.id.timeLine, "field 'ivTimeLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.tvName = null;
    target.tvInfo = null;
    target.ivEdit = null;
    target.ivTimeLine = null;

    this.target = null;
  }
}
