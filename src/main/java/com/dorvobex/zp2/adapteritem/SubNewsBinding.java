/*
 * Binds a sub-news item's title, line image and thumbnail image, and releases those three
 * references on unbind.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class SubNewsBinding<T extends ItemSubNews> implements Unbinder {
  protected T target;

  public SubNewsBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each call throws an exception naming the field if source lacks the id or holds a view of
    // another class there.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.newsTitle, "field 'tvTitle'", TextView.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.newsLine, "field 'ivLine'", ImageView.class);
    target.ivThumb = finder.findRequiredViewAsType(source, R.id.subNewsThumb, "field 'ivThumb'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivLine = null;
    target.ivThumb = null;

    // Clearing target last makes any later unbind hit the null check above.
    this.target = null;
  }
}
