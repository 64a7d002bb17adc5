/*
 * Binds the two views of a TalentDeliveryFragment: the constructor looks up the list and empty
 * views by id and stores them in the target's fields, and unbind nulls both fields and then the
 * target, throwing if it is called a second time.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;

public class TalentDeliveryFragmentBinding<T extends TalentDeliveryFragment> implements Unbinder {
  protected T target;

  public TalentDeliveryFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.slList = finder.findRequiredViewAsType(source, R.id.list, "field 'slList'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.slList = null;
    target.evEmpty = null;

    this.target = null;
  }
}
