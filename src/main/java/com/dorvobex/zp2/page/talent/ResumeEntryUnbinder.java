/*
 * Binds the resume entry screen's title bar and two count labels into activity fields, and routes
 * debounced taps on the online and file resume views to toOnlineResume and toFileResume. unbind
 * reverses each binding once and throws on a repeat call.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class ResumeEntryUnbinder<T extends ResumeEntryActivity>
    implements Unbinder {

  /**
   * Null once unbind has run, which makes a second unbind throw.
   */
  protected T target;

  /**
   * Kept only so unbind can remove their listeners; the activity has no field for either view.
   */
  private View onlineResumeView;
  private View fileResumeView;

  public ResumeEntryUnbinder(final T target,
      Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source,
        R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvOnlineNum = finder.findRequiredViewAsType(source,
        R.id.onlineResumeNum, "field 'tvOnlineNum'", TextView.class);
    // The field is tvFileNum but the id is fileResumeCount; the lookup follows the id, and the
    // description names the field for error messages.
    target.tvFileNum = finder.findRequiredViewAsType(source,
        R.id.fileResumeCount, "field 'tvFileNum'", TextView.class);

    View view = finder.findRequiredView(source,
        R.id.onlineResume, "method 'toOnlineResume'");
    onlineResumeView = view;
    // Rapid repeat taps are dropped by the debounced listener, so toOnlineResume runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOnlineResume();
      }
    });

    view = finder.findRequiredView(source,
        R.id.fileResume, "method 'toFileResume'");
    fileResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFileResume();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvOnlineNum = null;
    target.tvFileNum = null;

    // Removing both listeners releases the references they hold to the activity.
    onlineResumeView.setOnClickListener(null);
    onlineResumeView = null;
    fileResumeView.setOnClickListener(null);
    fileResumeView = null;

    // Set last, so the null check above rejects any later unbind.
    this.target = null;
  }
}
