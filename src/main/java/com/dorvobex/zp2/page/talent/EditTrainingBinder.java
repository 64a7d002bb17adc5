/*
 * Looks up the edit-training screen's title bar, name field and two date labels, stores them in
 * the target activity, and connects four clickable views to remove, the two date pickers and save.
 * The constructor needs every id to be present in the source, or the required lookup throws with
 * the field or method description. The date labels and the views that take date clicks have
 * different ids. unbind clears the fields, detaches all four listeners through the private copies
 * and drops the target, which it allows once.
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

public class EditTrainingBinder<T extends EditTrainingActivity> implements Unbinder {
  protected T target;

  private View viewRemove;

  private View viewStartDate;

  private View viewEndDate;

  private View viewSave;

  public EditTrainingBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etName = finder.findRequiredViewAsType(source, R.id.trainingName, "field 'etName'", EditText.class);
    // tvStartDate only shows the date; clicks are taken by the separate trainingStartView found
    // below.
    target.tvStartDate = finder.findRequiredViewAsType(source, R.id.trainingStart, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = finder.findRequiredViewAsType(source, R.id.trainingEnd, "field 'tvEndDate'", TextView.class);
    target.vRemove = finder.findRequiredView(source, R.id.remove, "field 'vRemove' and method 'remove'");
    // Held here as well as on the target because unbind nulls the target field before detaching
    // the listener.
    viewRemove = target.vRemove;
    target.vRemove.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
    // The date rows are click-only, with no target field, so these private fields are the only
    // references unbind can use to detach them.
    viewStartDate = finder.findRequiredView(source, R.id.trainingStartView, "method 'selectStartDate'");
    viewStartDate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartDate();
      }
    });
    viewEndDate = finder.findRequiredView(source, R.id.trainingEndView, "method 'selectEndDate'");
    viewEndDate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEndDate();
      }
    });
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
    // The check stops a second unbind from running on references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etName = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.vRemove = null;

    // Listeners go through the private copies, because target.vRemove was already nulled just
    // above.
    viewRemove.setOnClickListener(null);
    viewRemove = null;

    viewStartDate.setOnClickListener(null);
    viewStartDate = null;

    viewEndDate.setOnClickListener(null);
    viewEndDate = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    this.target = null;
  }
}
