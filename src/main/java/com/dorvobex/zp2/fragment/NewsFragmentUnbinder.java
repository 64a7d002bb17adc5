/*
 * Binds the news fragment's title bar, list and empty view into its fields and clears them on
 * unbind. No click handlers are attached, so this binder keeps no views of its own. A missing
 * view, or one of the wrong type, makes the constructor throw.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

public class NewsFragmentUnbinder<T extends NewsFragment> implements Unbinder {
  protected T target;

  public NewsFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.slList = finder.findRequiredViewAsType(source, R.id.newsList, "field 'slList'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, any further call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.slList = null;
    target.evEmpty = null;

    this.target = null;
  }
}
