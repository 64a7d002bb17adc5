/*
 * Binds an ItemInfo1 row's name and info text views, plus its edit icon and timeline image, by id.
 * unbind then nulls all four fields and the target.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

/**
 * 名称+内容
 */
public class Info1Unbinder<T extends ItemInfo1> implements Unbinder {
  protected T target;

  public Info1Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
    target.ivEdit = finder.findRequiredViewAsType(source, R.id.editIcon, "field 'ivEdit'", ImageView.class);
    // Every one of these four lookups must succeed; a layout lacking editIcon or timeLine makes
    // construction throw.
    target.ivTimeLine = finder.findRequiredViewAsType(source, R.id.timeLine, "field 'ivTimeLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvInfo = null;
    target.ivEdit = null;
    target.ivTimeLine = null;

    this.target = null;
  }
}
