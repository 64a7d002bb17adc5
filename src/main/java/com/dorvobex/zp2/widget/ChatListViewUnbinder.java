/*
 * Binds a ChatListView by looking up the required list view as a SuperListview into slList. unbind
 * nulls that field and the target reference, and a second unbind throws.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;

public class ChatListViewUnbinder<T extends ChatListView> implements Unbinder {
  protected T target;



  public ChatListViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;


    target.slList = finder.findRequiredViewAsType(source, R.id.list, "field 'slList'", SuperListview.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.slList = null;


    this.target = null;
  }
}
