/*
 * Binds the expectation-info registration screen: five display views go into activity fields, and
 * four click targets forward debounced taps to clickJob, clickIndustry, clickCity and complete.
 * None of the click targets is stored on the activity, so this binder keeps each one in its own
 * field for unbind to detach. unbind nulls the five fields, removes the four listeners and clears
 * target, and it throws if called again.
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

public class RegExpectInfoUnbinder<T extends RegExpectInfoActivity>
    implements Unbinder {

  /**
   * Null after unbind; the check at the top of unbind relies on this.
   */
  protected T target;

  /**
   * Held solely so unbind can remove their listeners, because the activity has no fields for these
   * views.
   */
  private View jobView;
  private View industryView;
  private View cityView;
  private View completeView;

  public RegExpectInfoUnbinder(final T target,
      Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source,
        R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // Throws with this description if expectSalary is missing or is not an EditText.
    target.etSalary = finder.findRequiredViewAsType(source,
        R.id.expectSalary, "field 'etSalary'", EditText.class);
    target.tvJob = finder.findRequiredViewAsType(source,
        R.id.expectJob, "field 'tvJob'", TextView.class);
    target.tvIndustry = finder.findRequiredViewAsType(source,
        R.id.expectIndustry, "field 'tvIndustry'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source,
        R.id.expectCity, "field 'tvCity'", TextView.class);

    // Only a listener is bound here; the description names method 'clickJob' so a missing jobView
    // id reports which handler lost its view.
    View view = finder.findRequiredView(source,
        R.id.jobView, "method 'clickJob'");
    jobView = view;
    // The debounced listener ignores rapid repeat taps before calling clickJob.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickJob();
      }
    });

    view = finder.findRequiredView(source,
        R.id.industryView, "method 'clickIndustry'");
    industryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIndustry();
      }
    });

    view = finder.findRequiredView(source,
        R.id.cityView, "method 'clickCity'");
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCity();
      }
    });

    view = finder.findRequiredView(source,
        R.id.complete, "method 'complete'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call throws because target was nulled by the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etSalary = null;
    target.tvJob = null;
    target.tvIndustry = null;
    target.tvCity = null;

    // Listeners are removed before the views are dropped, since each anonymous listener still
    // holds the activity.
    jobView.setOnClickListener(null);
    jobView = null;
    industryView.setOnClickListener(null);
    industryView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    completeView.setOnClickListener(null);
    completeView = null;

    // Cleared last, which marks the binding as finished.
    this.target = null;
  }
}
