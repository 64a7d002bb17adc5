/*
 * Wires the views of a search-result map screen into a TSearchResultMapFragment. The constructor
 * looks up each required view by id through the Finder, stores eight of them in the target's
 * fields, and attaches debounced click listeners to five others that forward to the target's click
 * methods. unbind reverses this by nulling the target's fields, removing each listener and
 * dropping every reference, so it must follow the constructor and run only once.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.WrapContentViewPager;
import com.baidu.mapapi.map.MapView;

public class SearchResultMapFragmentBinding<T extends TSearchResultMapFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it has
   * already run.
   */
  protected T target;

  /**
   * The five clickable views below are kept only so unbind can detach their listeners, since the
   * target holds no field for them.
   */
  private View cityView;

  private View salaryView;

  private View expView;

  private View employeeView;

  private View focusLocView;

  /**
   * target is final because the anonymous listeners capture it; each lookup's description string
   * goes into the Finder's error when the id is missing or the view has the wrong type.
   */
  public SearchResultMapFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTbCityTxt = finder.findRequiredViewAsType(source, R.id.tbCityTxt, "field 'tvTbCityTxt'", TextView.class);
    target.tvTbSalaryTxt = finder.findRequiredViewAsType(source, R.id.tbSalaryTxt, "field 'tvTbSalaryTxt'", TextView.class);
    target.tvTbExpTxt = finder.findRequiredViewAsType(source, R.id.tbExpTxt, "field 'tvTbExpTxt'", TextView.class);
    target.tvTbEmployeeTxt = finder.findRequiredViewAsType(source, R.id.tbEmployeeTxt, "field 'tvTbEmployeeTxt'", TextView.class);
    target.mvMapView = finder.findRequiredViewAsType(source, R.id.searchMapView, "field 'mvMapView'", MapView.class);
    target.vpJobs = finder.findRequiredViewAsType(source, R.id.searchJobsPager, "field 'vpJobs'", WrapContentViewPager.class);
    target.rlRadarView = finder.findRequiredViewAsType(source, R.id.radarView, "field 'rlRadarView'", RelativeLayout.class);
    target.ivRadar = finder.findRequiredViewAsType(source, R.id.searchRadar, "field 'ivRadar'", ImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.tbCity, "method 'clickCity'");
    cityView = view;
    // DebouncingOnClickListener drops a second click delivered before the first one's frame has
    // passed, so a quick double tap calls clickCity once.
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
    view = finder.findRequiredView(source, R.id.focusLoc, "method 'clickFocus'");
    focusLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFocus();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call arrives here with target already null and fails fast instead of touching views
    // that were released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTbCityTxt = null;
    target.tvTbSalaryTxt = null;
    target.tvTbExpTxt = null;
    target.tvTbEmployeeTxt = null;
    target.mvMapView = null;
    target.vpJobs = null;
    target.rlRadarView = null;
    target.ivRadar = null;

    // Removing the listener matters as well as nulling the field, because the anonymous listener
    // still references the target and would keep it reachable through the view.
    cityView.setOnClickListener(null);
    cityView = null;
    salaryView.setOnClickListener(null);
    salaryView = null;
    expView.setOnClickListener(null);
    expView = null;
    employeeView.setOnClickListener(null);
    employeeView = null;
    focusLocView.setOnClickListener(null);
    focusLocView = null;

    this.target = null;
  }
}
