/*
 * Binds the job manager screen of a JobManagerActivity by filling the title bar, the published job
 * count label and the published job list container from source. Taps on the new job view go to
 * toNewJob through a debouncing listener. unbind nulls those three fields, detaches the listener
 * and clears target, so a second call throws.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class JobManagerActivityBinder<T extends JobManagerActivity> implements Unbinder {
  protected T target;

  /**
   * The new job view has no field on the target, so this reference is the only one unbind can use
   * to remove its listener.
   */
  private View newJobView;

  public JobManagerActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvPushlishJobNum = finder.findRequiredViewAsType(source, R.id.publishedJobNum, "field 'tvPushlishJobNum'", TextView.class);
    target.llOnline = finder.findRequiredViewAsType(source, R.id.publishedJobList, "field 'llOnline'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.newJob, "method 'toNewJob'");
    newJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNewJob();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvPushlishJobNum = null;
    target.llOnline = null;

    newJobView.setOnClickListener(null);
    newJobView = null;

    this.target = null;
  }
}
