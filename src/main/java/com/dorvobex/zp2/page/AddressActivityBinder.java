/*
 * Looks up the address screen's title bar, four icon-and-label pairs and map view in the given
 * source and stores them in the activity's fields. It then attaches debounced click listeners to
 * four button views, each calling the activity's matching click handler. Every lookup is required,
 * so the layout with these ids must already be in place. unbind reverses all of it once: it clears
 * the fields, detaches the listeners and drops the activity reference, so a second call throws.
 */
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import com.baidu.mapapi.map.MapView;

public class AddressActivityBinder<T extends AddressActivity> implements Unbinder {
  protected T activity;

  /**
   * Kept only so unbind can detach this button's listener; the activity has no field for the
   * button views.
   */
  private View busButton;

  private View carButton;

  private View walkButton;

  private View bikeButton;

  public AddressActivityBinder(final T target, Finder finder, Object source) {
    this.activity = target;

    // Each required lookup fails with an error naming the quoted field if the id is missing or the
    // view has another type, so a layout change shows up here rather than as a null later.
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.ivBus = finder.findRequiredViewAsType(source, R.id.busIcon, "field 'ivBus'", ImageView.class);
    target.tvBus = finder.findRequiredViewAsType(source, R.id.busTxt, "field 'tvBus'", TextView.class);
    target.ivCar = finder.findRequiredViewAsType(source, R.id.carIcon, "field 'ivCar'", ImageView.class);
    target.tvCar = finder.findRequiredViewAsType(source, R.id.carTxt, "field 'tvCar'", TextView.class);
    target.ivWalk = finder.findRequiredViewAsType(source, R.id.walkIcon, "field 'ivWalk'", ImageView.class);
    target.tvWalk = finder.findRequiredViewAsType(source, R.id.walkTxt, "field 'tvWalk'", TextView.class);
    target.ivBike = finder.findRequiredViewAsType(source, R.id.bikeIcon, "field 'ivBike'", ImageView.class);
    target.tvBike = finder.findRequiredViewAsType(source, R.id.bikeTxt, "field 'tvBike'", TextView.class);
    target.mvMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mvMapView'", MapView.class);
    // The button views are looked up separately from the icon and label views, and only the
    // buttons receive clicks; the description string names the handler for error messages.
    View view = finder.findRequiredView(source, R.id.busBtn, "method 'clickBus'");
    busButton = view;
    // The listener captures target, so the view holds a reference to the activity until unbind
    // replaces the listener with null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBus();
      }
    });
    view = finder.findRequiredView(source, R.id.carBtn, "method 'clickCar'");
    carButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCar();
      }
    });
    view = finder.findRequiredView(source, R.id.walkBtn, "method 'clickWalk'");
    walkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWalk();
      }
    });
    view = finder.findRequiredView(source, R.id.bikeBtn, "method 'clickBike'");
    bikeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBike();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.activity;
    // activity is cleared only at the end of this method, so this check turns a second unbind into
    // an error instead of a null dereference on the saved button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.ivBus = null;
    target.tvBus = null;
    target.ivCar = null;
    target.tvCar = null;
    target.ivWalk = null;
    target.tvWalk = null;
    target.ivBike = null;
    target.tvBike = null;
    target.mvMapView = null;

    // Removing the listeners drops the views' references to the activity and keeps late clicks
    // from reaching it.
    busButton.setOnClickListener(null);
    busButton = null;
    carButton.setOnClickListener(null);
    carButton = null;
    walkButton.setOnClickListener(null);
    walkButton = null;
    bikeButton.setOnClickListener(null);
    bikeButton = null;

    this.activity = null;
  }
}
