/*
 * Binds the icon, label and 'new' marker of a tab view and nulls them on unbind; unbind may be
 * called only once.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class TabViewBinding<T extends ItemTabView> implements Unbinder {
  protected T target;

  public TabViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // All three lookups must succeed, so a tab layout without the tabNew image fails here even if
    // the marker is never shown.
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.tabIcon, "field 'ivIcon'", ImageView.class);
    target.tvTxt = finder.findRequiredViewAsType(source, R.id.tabTxt, "field 'tvTxt'", TextView.class);
    target.ivNew = finder.findRequiredViewAsType(source, R.id.tabNew, "field 'ivNew'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvTxt = null;
    target.ivNew = null;

    this.target = null;
  }
}
