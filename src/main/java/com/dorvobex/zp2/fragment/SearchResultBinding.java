package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;

/**
 * The private fields below exist only so unbind can remove the four filter listeners; the target
 * has no fields for these clickable views.
 */
public class SearchResultBinding<T extends TSearchResultFragment> implements Unbinder {
  protected T target;

  private View tbCityView;

  private View tbSalaryView;

  private View tbExpView;

  private View tbEmployeeView;

  /**
   * Binds the search result screen's four filter label texts, the job list and the empty view,
   * then gives each of the four filter views its own debouncing listener. The listeners call
   * clickCity, clickSalary, clickExp and clickEmployee on the fragment. If any view is missing or
   * has the wrong type, the constructor throws, possibly after earlier fields were already set.
   */
  public SearchResultBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTbCityTxt = finder.findRequiredViewAsType(source, R.id.tbCityTxt, "field 'tvTbCityTxt'", TextView.class);
    target.tvTbSalaryTxt = finder.findRequiredViewAsType(source, R.id.tbSalaryTxt, "field 'tvTbSalaryTxt'", TextView.class);
    target.tvTbExpTxt = finder.findRequiredViewAsType(source, R.id.tbExpTxt, "field 'tvTbExpTxt'", TextView.class);
    target.tvTbEmployeeTxt = finder.findRequiredViewAsType(source, R.id.tbEmployeeTxt, "field 'tvTbEmployeeTxt'", TextView.class);
    target.slListView = finder.findRequiredViewAsType(source, R.id.jobList, "field 'slListView'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.searchEmpty, "field 'evEmpty'", EmptyView.class);
    // The clickable filter areas use different ids from their label texts, so each is looked up
    // separately.
    View view = finder.findRequiredView(source, R.id.tbCity, "method 'clickCity'");
    tbCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCity();
      }
    });
    // view is reused for each filter; the previous view is already saved in its own field.
    view = finder.findRequiredView(source, R.id.tbSalary, "method 'clickSalary'");
    tbSalaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSalary();
      }
    });
    view = finder.findRequiredView(source, R.id.tbExp, "method 'clickExp'");
    tbExpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExp();
      }
    });
    view = finder.findRequiredView(source, R.id.tbEmployee, "method 'clickEmployee'");
    tbEmployeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmployee();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After target has been cleared, a repeated unbind call fails here before touching any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTbCityTxt = null;
    target.tvTbSalaryTxt = null;
    target.tvTbExpTxt = null;
    target.tvTbEmployeeTxt = null;
    target.slListView = null;
    target.evEmpty = null;

    // Each of the four listeners captures target, so all of them must be cleared to release the
    // fragment from the views.
    tbCityView.setOnClickListener(null);
    tbCityView = null;
    tbSalaryView.setOnClickListener(null);
    tbSalaryView = null;
    tbExpView.setOnClickListener(null);
    tbExpView = null;
    tbEmployeeView.setOnClickListener(null);
    tbEmployeeView = null;

    // Cleared after the listeners so the fragment stays reachable through the local until every
    // reference to it is removed.
    this.target = null;
  }
}
