/*
 * Binds an ItemInfo3 row's date, two info lines and content text views along with its edit and
 * timeline images, six fields in all. unbind nulls each of them plus the target.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

/**
 * 日期+名称+名称+内容
 */
public class Info3Unbinder<T extends ItemInfo3> implements Unbinder {
  protected T target;

  public Info3Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvDate = finder.findRequiredViewAsType(source, R.id.dateInfo, "field 'tvDate'", TextView.class);
    // info1 and info2 are separate ids mapped to tvInfo1 and tvInfo2, so swapping them in the
    // layout swaps which field each text lands in.
    target.tvInfo1 = finder.findRequiredViewAsType(source, R.id.info1, "field 'tvInfo1'", TextView.class);
    target.tvInfo2 = finder.findRequiredViewAsType(source, R.id.info2, "field 'tvInfo2'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.ivEdit = finder.findRequiredViewAsType(source, R.id.editIcon, "field 'ivEdit'", ImageView.class);
    target.ivTimeLine = finder.findRequiredViewAsType(source, R.id.timeLine, "field 'ivTimeLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.tvInfo1 = null;
    target.tvInfo2 = null;
    target.tvContent = null;
    target.ivEdit = null;
    target.ivTimeLine = null;

    this.target = null;
  }
}
