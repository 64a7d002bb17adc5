/*
 * Binds an ItemIconTag's icon image and text label from the tagIcon and tagTxt ids. unbind nulls
 * both fields and the target, and fails with IllegalStateException if called twice.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

/**
 * 图标+文字标签
 */
public class IconTagUnbinder<T extends ItemIconTag> implements Unbinder {
  protected T target;

  public IconTagUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivIcon = finder.findRequiredViewAsType(source, R.id.tagIcon, "field 'ivIcon'", ImageView.class);
    target.tvTxt = finder.findRequiredViewAsType(source, R.id.tagTxt, "field 'tvTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvTxt = null;

    this.target = null;
  }
}
