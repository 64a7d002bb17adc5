/*
 * Binds the single tagTxt text view of a tag item into tvTag and clears it on unbind, which throws
 * if the binding was already cleared.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class TagBinding<T extends ItemTag> implements Unbinder {
  protected T target;

  public TagBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTag = finder.findRequiredViewAsType(source, R.id.tagTxt, "field 'tvTag'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTag = null;

    this.target = null;
  }
}
