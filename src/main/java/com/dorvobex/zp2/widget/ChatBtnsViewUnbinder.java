/*
 * Binds a ChatBtnsView. It stores the job-info line image and the send-job-info row in the
 * target's fields, and attaches debounced click listeners on three views that call sendJobInfo,
 * sendLoc and sendImg. The sendLoc and sendImg views get a handler but no target field, so only
 * the private view references keep them reachable for unbind. unbind clears the fields and
 * listeners, then drops the target.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ChatBtnsViewUnbinder<T extends ChatBtnsView> implements Unbinder {
  protected T target;

  private View sendJobInfoView;

  private View sendLocView;

  private View sendImgView;

  public ChatBtnsViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivJobInfoLine = finder.findRequiredViewAsType(source, R.id.btnSendJobInfoLine, "field 'ivJobInfoLine'", ImageView.class);
    view = finder.findRequiredView(source, R.id.sendJobInfo, "field 'llSendJobInfo' and method 'sendJobInfo'");
    target.llSendJobInfo = finder.castView(view, R.id.sendJobInfo, "field 'llSendJobInfo'", LinearLayout.class);
    sendJobInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendJobInfo();
      }
    });
    // Bound for its click only; the target has no field for this view.
    view = finder.findRequiredView(source, R.id.sendLoc, "method 'sendLoc'");
    sendLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendLoc();
      }
    });
    view = finder.findRequiredView(source, R.id.sendImg, "method 'sendImg'");
    sendImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendImg();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.ivJobInfoLine = null;
    target.llSendJobInfo = null;

    // Listeners are cleared so a click after unbind can no longer reach the target through the
    // captured reference.
    sendJobInfoView.setOnClickListener(null);
    sendJobInfoView = null;
    sendLocView.setOnClickListener(null);
    sendLocView = null;
    sendImgView.setOnClickListener(null);
    sendImgView = null;


    this.target = null;
  }
}
