/*
 * Binds an EditCareerActivity to the text fields of its form and routes debounced clicks on five
 * views to the activity: remove, the type selector, the start and end date selectors, and save.
 * The constructor sets the activity's view fields and then the listeners. unbind clears the
 * fields, detaches the listeners and drops its own references, in that order, and throws if run
 * twice.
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

public class EditCareerBinding<T extends EditCareerActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields exist so unbind can reach the clicked views; of them, only removeView also
   * has an activity field, vRemove.
   */
  private View removeView;

  private View typeView;

  private View startDateView;

  private View endDateView;

  private View saveView;

  /**
   * Each lookup throws if its id is missing from source, and the typed lookups also throw if the
   * view is of another class, so a layout lacking any of these ids cannot be bound.
   */
  public EditCareerBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etEnt = finder.findRequiredViewAsType(source, R.id.careerEnt, "field 'etEnt'", EditText.class);
    target.etJob = finder.findRequiredViewAsType(source, R.id.careerJob, "field 'etJob'", EditText.class);
    target.tvType = finder.findRequiredViewAsType(source, R.id.careerType, "field 'tvType'", TextView.class);
    target.tvStartDate = finder.findRequiredViewAsType(source, R.id.careerStart, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = finder.findRequiredViewAsType(source, R.id.careerEnd, "field 'tvEndDate'", TextView.class);
    target.etContent = finder.findRequiredViewAsType(source, R.id.careerContent, "field 'etContent'", EditText.class);
    View view;
    // The remove view is kept on the activity as vRemove as well as in removeView here.
    view = finder.findRequiredView(source, R.id.remove, "field 'vRemove' and method 'remove'");
    target.vRemove = view;
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
    view = finder.findRequiredView(source, R.id.careerTypeView, "method 'selectType'");
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
    view = finder.findRequiredView(source, R.id.careerStartView, "method 'selectStartDate'");
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartDate();
      }
    });
    view = finder.findRequiredView(source, R.id.careerEntView, "method 'selectEndDate'");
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
    target.etEnt = null;
    target.etJob = null;
    target.tvType = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.etContent = null;
    target.vRemove = null;

    // Each listener captured target when it was built, so removing it is what stops a later click
    // from calling remove, save or a selector on an unbound activity.
    removeView.setOnClickListener(null);
    removeView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // Nulling target last is what makes a second unbind throw.
    this.target = null;
  }
}
