/*
 * Binds an EditEduActivity to its school, major, level and date views and routes debounced clicks
 * on five views to remove, selectType, selectStartDate, selectEndDate and save. The constructor
 * fills the activity's fields and attaches the listeners. unbind nulls those fields, detaches each
 * listener and then clears target, and a second unbind throws.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EditEduBinding<T extends EditEduActivity> implements Unbinder {
  protected T target;

  /**
   * Clicked views are kept here so unbind can detach their listeners. levelView has no activity
   * field, while removeView is also stored as vRemove.
   */
  private View removeView;

  private View levelView;

  private View startDateView;

  private View endDateView;

  private View saveView;

  public EditEduBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etSchool = finder.findRequiredViewAsType(source, R.id.eduSchool, "field 'etSchool'", EditText.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.eduMajorLine, "field 'ivLine'", ImageView.class);
    // Unlike its neighbours, vMajor is looked up untyped, as a plain View.
    target.vMajor = finder.findRequiredView(source, R.id.eduMajorView, "field 'vMajor'");
    target.etMajor = finder.findRequiredViewAsType(source, R.id.eduMajor, "field 'etMajor'", EditText.class);
    target.tvLevel = finder.findRequiredViewAsType(source, R.id.eduLevel, "field 'tvLevel'", TextView.class);
    target.tvStartDate = finder.findRequiredViewAsType(source, R.id.eduStart, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = finder.findRequiredViewAsType(source, R.id.eduEnd, "field 'tvEndDate'", TextView.class);
    // Every lookup here throws when the id is missing and quotes the field or method description
    // in the message, so a layout without one of these ids fails inside this constructor.
    View view;
    view = finder.findRequiredView(source, R.id.remove, "field 'vRemove' and method 'remove'");
    target.vRemove = view;
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
    // The level view's handler is selectType, and this view itself is not exposed to the activity.
    view = finder.findRequiredView(source, R.id.eduLevelView, "method 'selectType'");
    levelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
    view = finder.findRequiredView(source, R.id.eduStartView, "method 'selectStartDate'");
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartDate();
      }
    });
    view = finder.findRequiredView(source, R.id.eduEndView, "method 'selectEndDate'");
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
    // Throws if unbind has already run, since target is nulled at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etSchool = null;
    target.ivLine = null;
    target.vMajor = null;
    target.etMajor = null;
    target.tvLevel = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.vRemove = null;

    // Each listener captured target, so without this step a later click would call into an
    // activity whose fields are already null.
    removeView.setOnClickListener(null);
    removeView = null;
    levelView.setOnClickListener(null);
    levelView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
