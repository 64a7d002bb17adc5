/*
 * Binds the job map screen into its activity: a horizontal filter bar with city, salary,
 * experience and employee labels, a job pager, a map view and a radar overlay. It also sends
 * clicks on eight views to the activity's click handlers. The views that take filter clicks
 * (tbCity and others) are different from the text views that show the chosen values (tbCityTxt and
 * others), so the handlers must update those labels through the target fields. The constructor
 * needs every id to be present. unbind clears the eleven fields, detaches the eight listeners and
 * drops the target, and it works once.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.HorizontalFilterBar;
import com.dorvobex.zp2.widget.WrapContentViewPager;
import com.baidu.mapapi.map.MapView;

public class JobsMapBinder<T extends JobsMapActivity> implements Unbinder {
  protected T target;

  private View viewEdit;

  private View viewSearch;

  private View viewCity;

  private View viewSalary;

  private View viewExp;

  private View viewEmployee;

  private View viewListMode;

  private View viewFocus;

  public JobsMapBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The eleven field bindings carry no listeners. Each one is a required typed lookup that
    // throws if its id is missing or its view has another type.
    target.hfbJobsBar = finder.findRequiredViewAsType(source, R.id.tbScrollView, "field 'hfbJobsBar'", HorizontalFilterBar.class);
    target.ivShadow = finder.findRequiredViewAsType(source, R.id.tbShadow, "field 'ivShadow'", ImageView.class);
    target.llJobList = finder.findRequiredViewAsType(source, R.id.tbJobList, "field 'llJobList'", LinearLayout.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.tbCityTxt, "field 'tvCity'", TextView.class);
    target.tvSalary = finder.findRequiredViewAsType(source, R.id.tbSalaryTxt, "field 'tvSalary'", TextView.class);
    target.tvExp = finder.findRequiredViewAsType(source, R.id.tbExpTxt, "field 'tvExp'", TextView.class);
    target.tvEmployee = finder.findRequiredViewAsType(source, R.id.tbEmployeeTxt, "field 'tvEmployee'", TextView.class);
    target.vpJobs = finder.findRequiredViewAsType(source, R.id.jobsPager, "field 'vpJobs'", WrapContentViewPager.class);
    // The map view is held only as a field; unbind nulls the reference and calls nothing on it.
    target.mvMapView = finder.findRequiredViewAsType(source, R.id.mapView, "field 'mvMapView'", MapView.class);
    target.rlRadarView = finder.findRequiredViewAsType(source, R.id.radarView, "field 'rlRadarView'", RelativeLayout.class);
    target.ivRadar = finder.findRequiredViewAsType(source, R.id.radar, "field 'ivRadar'", ImageView.class);
    // All eight click views below are click-only and have no target field, so the private copies
    // are the only references unbind can use.
    viewEdit = finder.findRequiredView(source, R.id.editBtn, "method 'clickEdit'");
    viewEdit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    viewSearch = finder.findRequiredView(source, R.id.searchBtn, "method 'clickSearch'");
    viewSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    // The whole city row takes the click, while target.tvCity, bound from tbCityTxt, is the label
    // inside it that shows the value.
    viewCity = finder.findRequiredView(source, R.id.tbCity, "method 'clickCity'");
    viewCity.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCity();
      }
    });
    viewSalary = finder.findRequiredView(source, R.id.tbSalary, "method 'clickSalary'");
    viewSalary.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSalary();
      }
    });
    viewExp = finder.findRequiredView(source, R.id.tbExp, "method 'clickExp'");
    viewExp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExp();
      }
    });
    viewEmployee = finder.findRequiredView(source, R.id.tbEmployee, "method 'clickEmployee'");
    viewEmployee.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmployee();
      }
    });
    // The list-mode and focus views follow the same pattern and come after the filter bar in
    // binding order.
    viewListMode = finder.findRequiredView(source, R.id.listMode, "method 'clickListMode'");
    viewListMode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListMode();
      }
    });
    viewFocus = finder.findRequiredView(source, R.id.focusLoc, "method 'clickFocus'");
    viewFocus.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFocus();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every view field is nulled, and this covers all eleven set in the constructor.
    target.hfbJobsBar = null;
    target.ivShadow = null;
    target.llJobList = null;
    target.tvCity = null;
    target.tvSalary = null;
    target.tvExp = null;
    target.tvEmployee = null;
    target.vpJobs = null;
    target.mvMapView = null;
    target.rlRadarView = null;
    target.ivRadar = null;

    // Listeners are detached after the fields are cleared, using the private references kept for
    // this purpose.
    viewEdit.setOnClickListener(null);
    viewEdit = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;

    viewCity.setOnClickListener(null);
    viewCity = null;

    viewSalary.setOnClickListener(null);
    viewSalary = null;

    viewExp.setOnClickListener(null);
    viewExp = null;

    viewEmployee.setOnClickListener(null);
    viewEmployee = null;

    viewListMode.setOnClickListener(null);
    viewListMode = null;

    viewFocus.setOnClickListener(null);
    viewFocus = null;

    // Clearing the target last makes any further unbind call throw at the check above.
    this.target = null;
  }
}
