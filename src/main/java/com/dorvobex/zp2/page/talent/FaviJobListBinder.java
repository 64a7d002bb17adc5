/*
 * Binds the favourite-job list's title bar, list view and empty view into its activity, and stores
 * one resource spacing value in pixels. It sets no listeners, and its single unbind call clears
 * the view fields only.
 */
package com.dorvobex.zp2.page.talent;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

public class FaviJobListBinder<T extends FaviJobListActivity> implements Unbinder {
  protected T target;

  public FaviJobListBinder(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.slListView = finder.findRequiredViewAsType(source, R.id.list, "field 'slListView'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);

    // getDimensionPixelSize rounds the dimension to an int pixel count, which stays on the target
    // after unbind.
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
