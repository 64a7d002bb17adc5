/*
 * Attaches the dot ImageView of an ItemDot target and detaches it again in unbind.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemDotBinding<T extends ItemDot> implements Unbinder {
  protected T target;

  public ItemDotBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivDot = finder.findRequiredViewAsType(source, R.id.dot, "field 'ivDot'", ImageView.class);
  }

  /**
   * A second call throws, since target has already been set to null.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDot = null;

    this.target = null;
  }
}
