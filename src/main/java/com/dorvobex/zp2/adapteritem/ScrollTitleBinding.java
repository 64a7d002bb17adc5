/*
 * Binds the single text view of a scroll-title item and clears it on unbind; unbind throws if
 * called again after it has cleared target.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ScrollTitleBinding<T extends ItemScrollTitle> implements Unbinder {
  protected T target;

  public ScrollTitleBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if source lacks the txt view or that view is not a TextView.
    target.tvTxt = finder.findRequiredViewAsType(source, R.id.txt, "field 'tvTxt'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTxt = null;

    this.target = null;
  }
}
