/*
 * Binds the title bar field and sends clicks on the editComplete view to the activity's complete()
 * through Butter Knife's debouncing listener, so a burst of taps does not repeat the call.
 * unbind() clears the field, removes that click listener and drops the activity; a second call
 * throws.
 */
package com.dorvobex.zp2.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class WebEditCompleteActivityUnbinder<T extends WebEditCompleteActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the click listener it installed.
   */
  private View editCompleteView;

  public WebEditCompleteActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    View view;
    view = finder.findRequiredView(source, R.id.editComplete, "method 'complete'");
    editCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;

    // Removing the listener ends the view's hold on the activity through the anonymous listener.
    editCompleteView.setOnClickListener(null);
    editCompleteView = null;

    this.target = null;
  }
}
