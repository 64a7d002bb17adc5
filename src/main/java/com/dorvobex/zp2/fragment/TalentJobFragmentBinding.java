/*
 * Connects a job-list layout to a TalentJobFragment. The constructor finds nine required views by
 * id and assigns them to the target's fields, then finds seven clickable views, hooks each to a
 * debounced listener that calls the matching target method, and keeps them for cleanup. The map
 * button is the one view that is both stored in a field and given a click handler. unbind must
 * follow the constructor exactly once; it nulls the ten target fields, detaches the seven
 * listeners and releases the target.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.HorizontalFilterBar;
import com.melnykov.fab.FloatingActionButton;

public class TalentJobFragmentBinding<T extends TalentJobFragment> implements Unbinder {
  /**
   * Null after unbind, which lets a repeated unbind be detected.
   */
  protected T target;

  /**
   * Held so unbind can remove the listener; the target's fabMap refers to the same view but is
   * cleared separately.
   */
  private View mapButtonView;

  private View editView;

  private View searchView;

  private View cityView;

  private View salaryView;

  private View expView;

  private View employeeView;

  public TalentJobFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Text ids such as tbCityTxt are distinct from the tappable ids such as tbCity bound below, so
    // a label and its tap area are separate views here.
    target.hfbJobsBar = finder.findRequiredViewAsType(source, R.id.tbScrollView, "field 'hfbJobsBar'", HorizontalFilterBar.class);
    target.llJobList = finder.findRequiredViewAsType(source, R.id.tbJobList, "field 'llJobList'", LinearLayout.class);
    target.ivShadow = finder.findRequiredViewAsType(source, R.id.tbShadow, "field 'ivShadow'", ImageView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.tbCityTxt, "field 'tvCity'", TextView.class);
    target.tvSalary = finder.findRequiredViewAsType(source, R.id.tbSalaryTxt, "field 'tvSalary'", TextView.class);
    target.tvExp = finder.findRequiredViewAsType(source, R.id.tbExpTxt, "field 'tvExp'", TextView.class);
    target.tvEmployee = finder.findRequiredViewAsType(source, R.id.tbEmployeeTxt, "field 'tvEmployee'", TextView.class);
    target.slListView = finder.findRequiredViewAsType(source, R.id.jobList, "field 'slListView'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.jobEmpty, "field 'evEmpty'", EmptyView.class);
    View view;
    // One lookup serves both the fabMap field and the clickMap listener, and the description names
    // both so a missing view's error mentions each use.
    view = finder.findRequiredView(source, R.id.map, "field 'fabMap' and method 'clickMap'");
    // castView checks that the view already found is a FloatingActionButton, failing with the
    // field description if not, instead of searching the hierarchy a second time.
    target.fabMap = finder.castView(view, R.id.map, "field 'fabMap'", FloatingActionButton.class);
    mapButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMap();
      }
    });
    // editBtn and searchBtn have no field in the target, so these stored references are the only
    // handles unbind has for them.
    view = finder.findRequiredView(source, R.id.editBtn, "method 'clickEdit'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.searchBtn, "method 'clickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.tbCity, "method 'clickCity'");
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCity();
      }
    });
    view = finder.findRequiredView(source, R.id.tbSalary, "method 'clickSalary'");
    salaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSalary();
      }
    });
    view = finder.findRequiredView(source, R.id.tbExp, "method 'clickExp'");
    expView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExp();
      }
    });
    view = finder.findRequiredView(source, R.id.tbEmployee, "method 'clickEmployee'");
    employeeView = view;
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
    // Calling unbind twice throws here rather than dereferencing the view fields, which are null
    // after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hfbJobsBar = null;
    target.llJobList = null;
    target.ivShadow = null;
    target.tvCity = null;
    target.tvSalary = null;
    target.tvExp = null;
    target.tvEmployee = null;
    target.slListView = null;
    target.evEmpty = null;
    target.fabMap = null;

    // Listeners are removed before the references are dropped because the listener closures hold
    // the target; after this the views no longer call into a cleared fragment.
    mapButtonView.setOnClickListener(null);
    mapButtonView = null;
    editView.setOnClickListener(null);
    editView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    salaryView.setOnClickListener(null);
    salaryView = null;
    expView.setOnClickListener(null);
    expView = null;
    employeeView.setOnClickListener(null);
    employeeView = null;

    this.target = null;
  }
}
