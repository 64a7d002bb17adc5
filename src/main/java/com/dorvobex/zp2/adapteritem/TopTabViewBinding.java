/*
 * Binds the label and 'new' marker of a top tab and clears them on unbind; unlike the tab view, it
 * does no icon lookup.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class TopTabViewBinding<T extends ItemTopTabView> implements Unbinder {
  protected T target;

  public TopTabViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // tabTxt must be a TextView and tabNew an ImageView, or the lookup throws.
    target.tvTxt = finder.findRequiredViewAsType(source, R.id.tabTxt, "field 'tvTxt'", TextView.class);
    target.ivNew = finder.findRequiredViewAsType(source, R.id.tabNew, "field 'ivNew'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTxt = null;
    target.ivNew = null;

    this.target = null;
  }
}
