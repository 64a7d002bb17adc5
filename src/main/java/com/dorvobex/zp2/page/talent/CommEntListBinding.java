/*
 * Binds a CommEntListActivity to its title bar, list and empty view and reads the list spacing
 * dimension from Resources; it wires no click handlers.
 */
package com.dorvobex.zp2.page.talent;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

public class CommEntListBinding<T extends CommEntListActivity> implements Unbinder {
  protected T target;

  public CommEntListBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.slListView = finder.findRequiredViewAsType(source, R.id.list, "field 'slListView'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);
    // getDimensionPixelSize converts the dimension to whole pixels, and because mListSpace is a
    // primitive, unbind leaves it as it is.
    target.mListSpace = res.getDimensionPixelSize(R.dimen.list_space);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.slListView = null;
    target.evEmpty = null;

    this.target = null;
  }
}
