/*
 * Binds a ChatFileResumeDialog by storing its file list container and send button in the target's
 * fields, and makes a debounced click on the send button call the target's send method. unbind
 * nulls both fields, detaches that listener and clears the target, so calling it twice throws.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ChatFileResumeDialogUnbinder<T extends ChatFileResumeDialog> implements Unbinder {
  protected T target;

  private View sendBtnView;

  public ChatFileResumeDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.llFileList = finder.findRequiredViewAsType(source, R.id.fileList, "field 'llFileList'", LinearLayout.class);
    // The same looked-up view feeds both the tvSend field and the click handler, so one lookup
    // covers both.
    view = finder.findRequiredView(source, R.id.sendBtn, "field 'tvSend' and method 'send'");
    target.tvSend = finder.castView(view, R.id.sendBtn, "field 'tvSend'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.llFileList = null;
    target.tvSend = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;


    this.target = null;
  }
}
