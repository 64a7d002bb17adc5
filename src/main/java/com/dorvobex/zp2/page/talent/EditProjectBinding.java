/*
 * Binds an EditProjectActivity to its name, job, date and content views and routes debounced
 * clicks on four views to remove, selectStartDate, selectEndDate and save. The constructor sets
 * the activity's fields before attaching the listeners. unbind nulls those fields, detaches the
 * listeners, drops its own view references and finally clears target, so it can run only once.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EditProjectBinding<T extends EditProjectActivity> implements Unbinder {
  protected T target;

  /**
   * Only removeView is also visible to the activity, as vRemove; the date and save views are kept
   * solely for unbind.
   */
  private View removeView;

  private View startDateView;

  private View endDateView;

  private View saveView;

  /**
   * Each required lookup throws if its id is missing, and the typed ones also throw if the view is
   * of another class, so this constructor fails rather than leave a field null.
   */
  public EditProjectBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etName = finder.findRequiredViewAsType(source, R.id.projectName, "field 'etName'", EditText.class);
    target.etJob = finder.findRequiredViewAsType(source, R.id.projectJob, "field 'etJob'", EditText.class);
    target.tvStartDate = finder.findRequiredViewAsType(source, R.id.projectStart, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = finder.findRequiredViewAsType(source, R.id.projectEnd, "field 'tvEndDate'", TextView.class);
    target.etContent = finder.findRequiredViewAsType(source, R.id.projectContent, "field 'etContent'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.remove, "field 'vRemove' and method 'remove'");
    target.vRemove = view;
    removeView = view;
    // The debouncing listener ignores a second click that arrives while the first is still being
    // handled, so a double tap calls remove once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
    view = finder.findRequiredView(source, R.id.projectStartView, "method 'selectStartDate'");
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartDate();
      }
    });
    view = finder.findRequiredView(source, R.id.projectEndView, "method 'selectEndDate'");
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEndDate();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    target.etName = null;
    target.etJob = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.etContent = null;
    target.vRemove = null;

    // Each listener holds the activity through the captured target, so removing it keeps a later
    // click from reaching the activity after its fields are nulled.
    removeView.setOnClickListener(null);
    removeView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
