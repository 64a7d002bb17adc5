/*
 * Binds four text views of a push-notice item and routes clicks on the main container to the
 * item's clickMain method. The container is kept in mainView so that unbind can detach its
 * listener.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class PushNoticeBinding<T extends ItemPushNotice> implements Unbinder {
  protected T target;
  private View mainView;

  public PushNoticeBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvDate = finder.findRequiredViewAsType(source, R.id.noticeDate, "field 'tvDate'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.pushTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.pushContent, "field 'tvContent'", TextView.class);
    target.tvNext = finder.findRequiredViewAsType(source, R.id.nextTxt, "field 'tvNext'", TextView.class);
    View view = finder.findRequiredView(source, R.id.noticeMain, "method 'clickMain'");
    mainView = view;
    // The debouncing listener drops a click that arrives in quick succession after another, so one
    // tap runs clickMain once. It calls the target passed to the constructor, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMain();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvNext = null;

    // Removing the listener stops the container from calling back into the item after the item is
    // released.
    mainView.setOnClickListener(null);
    mainView = null;

    this.target = null;
  }
}
