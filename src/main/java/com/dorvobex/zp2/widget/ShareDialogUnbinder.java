/*
 * Binds a ShareDialog's views through Butter Knife: the constructor looks up the share view and
 * four share buttons in the source through the Finder, wires each button to the matching share
 * method on the target, and keeps each button so unbind can detach it later. All binding happens
 * in the constructor. unbind may run only once after it, because a second call finds target
 * already null and throws.
 */
package com.dorvobex.zp2.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ShareDialogUnbinder<T extends ShareDialog> implements Unbinder {
  protected T target;

  private View viewShareTimeline;
  private View viewShareWx;
  private View viewShareQzone;
  private View viewShareQQ;

  public ShareDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent from the source, and the quoted text names the
    // member in that error.
    target.vShareView = finder.findRequiredView(source, R.id.shareView, "field 'vShareView'");
    view = finder.findRequiredView(source, R.id.shareTimeline, "method 'shareTimeline'");
    viewShareTimeline = view;
    // The debouncing listener lets one click through and ignores more clicks until the main thread
    // has run again, so a quick double tap shares only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareTimeline();
      }
    });
    view = finder.findRequiredView(source, R.id.shareWx, "method 'shareWx'");
    viewShareWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareWx();
      }
    });
    view = finder.findRequiredView(source, R.id.shareQzone, "method 'shareQzone'");
    viewShareQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareQzone();
      }
    });
    view = finder.findRequiredView(source, R.id.shareQQ, "method 'shareQQ'");
    viewShareQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareQQ();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call is rejected here, so the views below are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vShareView = null;

    // Removing the listeners drops the anonymous classes' hold on target, and nulling the fields
    // drops the hold on the views.
    viewShareTimeline.setOnClickListener(null);
    viewShareTimeline = null;
    viewShareWx.setOnClickListener(null);
    viewShareWx = null;
    viewShareQzone.setOnClickListener(null);
    viewShareQzone = null;
    viewShareQQ.setOnClickListener(null);
    viewShareQQ = null;

    this.target = null;
  }
}
