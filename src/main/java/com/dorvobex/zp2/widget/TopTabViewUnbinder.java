/*
 * Binds a TopTabView by looking up its required tab container LinearLayout into llTabView. unbind
 * nulls that field and the target, and calling unbind again throws.
 */
package com.dorvobex.zp2.widget;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class TopTabViewUnbinder<T extends TopTabView> implements Unbinder {
  protected T target;



  public TopTabViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;


    target.llTabView = finder.findRequiredViewAsType(source, R.id.tabView, "field 'llTabView'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.llTabView = null;


    this.target = null;
  }
}
