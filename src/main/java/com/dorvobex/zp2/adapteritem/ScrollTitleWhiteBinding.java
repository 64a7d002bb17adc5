/*
 * Binds a dot image and a text view of a white scroll-title item and nulls both on unbind; a
 * repeated unbind throws IllegalStateException.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ScrollTitleWhiteBinding<T extends ItemScrollTitleWhite> implements Unbinder {
  protected T target;

  public ScrollTitleWhiteBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The layout must hold both ids, dot as an ImageView and txt as a TextView, or the lookup
    // throws.
    target.ivDot = finder.findRequiredViewAsType(source, R.id.dot, "field 'ivDot'", ImageView.class);
    target.tvTxt = finder.findRequiredViewAsType(source, R.id.txt, "field 'tvTxt'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDot = null;
    target.tvTxt = null;

    this.target = null;
  }
}
