/*
 * Binds the location chat screen: the title bar, map view and location list go into the activity's
 * fields, and the focusLoc view gets a debounced listener that calls clickFocus. unbind clears
 * those fields, removes the listener and drops the activity, so it may run only once.
 */
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import com.baidu.mapapi.map.MapView;

public class ChatLocationActivityUnbinder<T extends ChatLocationActivity> implements Unbinder {
  protected T activity;

  /**
   * Saved only so unbind can detach its listener; the activity holds no field for this view.
   */
  private View focusLocView;

  public ChatLocationActivityUnbinder(final T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.mvMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mvMapView'", MapView.class);
    target.lvList = finder.findRequiredViewAsType(source, R.id.locList, "field 'lvList'", ListView.class);
    View view = finder.findRequiredView(source, R.id.focusLoc, "method 'clickFocus'");
    focusLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFocus();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.activity;
    // Calling unbind twice throws here because the activity reference is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.mvMapView = null;
    target.lvList = null;

    focusLocView.setOnClickListener(null);
    focusLocView = null;

    this.activity = null;
  }
}
