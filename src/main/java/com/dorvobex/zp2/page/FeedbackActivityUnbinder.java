/*
 * Binds the feedback screen's title bar and content input into the activity, and makes the save
 * view call submit through a debounced click listener. unbind undoes this once, clearing the
 * fields, then the listener, then the activity reference.
 */
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class FeedbackActivityUnbinder<T extends FeedbackActivity> implements Unbinder {
  protected T activity;

  private View saveView;

  public FeedbackActivityUnbinder(final T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etContent = finder.findRequiredViewAsType(source, R.id.feedbackContent, "field 'etContent'", EditText.class);
    // The save view is not stored on the activity; its only role is triggering submit.
    View view = finder.findRequiredView(source, R.id.save, "method 'submit'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.activity;
    // A second unbind fails here, since activity is nulled last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.etContent = null;

    saveView.setOnClickListener(null);
    saveView = null;

    this.activity = null;
  }
}
