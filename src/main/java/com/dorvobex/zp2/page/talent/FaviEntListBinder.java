/*
 * Binds the title bar, list view and empty view of the favourite-enterprise list into its
 * activity, and reads one spacing dimension from resources into the activity. No click listeners
 * are set. unbind clears only the three view fields and works once.
 */
package com.dorvobex.zp2.page.talent;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

public class FaviEntListBinder<T extends FaviEntListActivity> implements Unbinder {
  protected T target;

  public FaviEntListBinder(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.slListView = finder.findRequiredViewAsType(source, R.id.list, "field 'slListView'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);

    // Resolved to whole pixels at bind time. unbind leaves this int in place, because it holds no
    // view reference.
    target.mListSpace = res.getDimensionPixelSize(R.dimen.list_space);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.slListView = null;
    target.evEmpty = null;

    this.target = null;
  }
}
