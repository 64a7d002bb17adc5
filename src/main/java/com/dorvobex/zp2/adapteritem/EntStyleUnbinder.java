/*
 * Binds the single ImageView field of an ItemEntStyle item from the styleImg id and nulls it again
 * in unbind. unbind throws if the bindings were already cleared.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

/**
 * 公司风格
 */
public class EntStyleUnbinder<T extends ItemEntStyle> implements Unbinder {
  protected T target;

  public EntStyleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivStyle = finder.findRequiredViewAsType(source, R.id.styleImg, "field 'ivStyle'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivStyle = null;

    this.target = null;
  }
}
