/*
 * Binds the title bar and three job text fields into the expected-job activity and routes clicks
 * on the save view to save. The constructor must run on a source that contains every id. unbind
 * nulls the fields, detaches the save listener and drops the target, so it can succeed only once.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class ExpectJobBinder<T extends ExpectJobActivity> implements Unbinder {
  protected T target;

  private View viewSave;

  public ExpectJobBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etJob1 = finder.findRequiredViewAsType(source, R.id.expectJob1, "field 'etJob1'", EditText.class);
    target.etJob2 = finder.findRequiredViewAsType(source, R.id.expectJob2, "field 'etJob2'", EditText.class);
    target.etJob3 = finder.findRequiredViewAsType(source, R.id.expectJob3, "field 'etJob3'", EditText.class);
    // The save view is looked up only as a click source; the target never receives it.
    viewSave = finder.findRequiredView(source, R.id.save, "method 'save'");
    viewSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etJob1 = null;
    target.etJob2 = null;
    target.etJob3 = null;

    // The listener is removed so the view no longer holds the anonymous listener, which refers to
    // the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;

    this.target = null;
  }
}
