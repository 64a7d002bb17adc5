/*
 * Binds a CloudResumeManagerActivity to its title bar, list and empty-state views and routes
 * debounced clicks on the upload view to clickUpload; unbind clears those fields and the listener.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

public class CloudResumeManagerBinding<T extends CloudResumeManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its listener, because the activity has no field for this view.
   */
  private View uploadView;

  public CloudResumeManagerBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.lvListView = finder.findRequiredViewAsType(source, R.id.fileResumeList, "field 'lvListView'", ListView.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);
    View view;
    view = finder.findRequiredView(source, R.id.uploadFile, "method 'clickUpload'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpload();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.lvListView = null;
    target.evEmpty = null;

    // The listener holds the activity through its captured target, not through this.target, so it
    // has to be removed explicitly.
    uploadView.setOnClickListener(null);
    uploadView = null;

    this.target = null;
  }
}
