/*
 * Shows a dialog of two or three linked wheels for choosing a province, a city and, in "DIST"
 * mode, a district, and reports the chosen texts and values to a CityCallback. onCreate fills the
 * province wheel from CityDataManager and loads the first province's cities. Each change of the
 * province or city wheel refills the wheels below it, so the cities and dists lists follow the
 * current province and city. A changed item or a settled wheel restyles the rows so the current
 * one stands out. Confirm reads the current positions back through selected(), and either button
 * dismisses the dialog.
 */
package com.dorvobex.dateandcity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvobex.dateandcity.city.CityDataManager;
import com.dorvobex.dateandcity.city.PickerAdapter;
import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.dateandcity.wheel.view.OnWheelChangedListener;
import com.dorvobex.dateandcity.wheel.view.OnWheelScrollListener;
import com.dorvobex.dateandcity.wheel.view.WheelView;

import java.util.ArrayList;

/**
 * Region picker over CityDataManager's province > city > district tree. Mode "CITY" shows the
 * province and city wheels, "DIST" adds the district wheel. With showAll (the default) the
 * province list starts with the "all" item, whose value is empty and which has no cities.
 */
public class CityDialog extends Dialog {
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView distWheel;
	private View confirmButton;
	private View cancelButton;

	private PickerAdapter provinceAdapter;
	private PickerAdapter cityAdapter;
	private PickerAdapter distAdapter;

	private ArrayList<PickerItem> provinces;
	private ArrayList<PickerItem> cities = new ArrayList<PickerItem>();
	private ArrayList<PickerItem> dists = new ArrayList<PickerItem>();

	private int selectedTextSize = 18;
	private int normalTextSize = 14;

	/**
	 * Only the exact string "DIST" adds the district wheel; any other value, null included, gives
	 * the city layout.
	 */
	private String mode;
	private boolean showAll = true;
	private CityCallback callback;
	private Context context;

	public CityDialog(Context context, String mode) {
		super(context, R.style.Default_dialog);
		setCanceledOnTouchOutside(true);
		this.context = context;
		this.mode = mode;
	}

	/**
	 * Takes effect when the dialog is first shown.
	 */
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public void setCityCallback(CityCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_city);

		TextView titleView = (TextView) findViewById(R.id.dialog_city_title);
		provinceWheel = (WheelView) findViewById(R.id.dialog_city_province);
		cityWheel = (WheelView) findViewById(R.id.dialog_city_city);
		distWheel = (WheelView) findViewById(R.id.dialog_city_dist);
		confirmButton = findViewById(R.id.dialog_city_confirm);
		cancelButton = findViewById(R.id.dialog_city_cancel);

		boolean withDist = "DIST".equals(mode);
		titleView.setText(withDist ? R.string.address_title : R.string.city_title);
		distWheel.setVisibility(withDist ? View.VISIBLE : View.GONE);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		provinces = CityDataManager.getInstance().getProvinces(showAll);
		provinceAdapter = new PickerAdapter(context, provinces, 0, selectedTextSize, normalTextSize);
		provinceWheel.setVisibleItems(5);
		provinceWheel.setViewAdapter(provinceAdapter);
		// A wheel's current item already starts at 0, so setCurrentItem(0) fires nothing, and the
		// listeners are only added below, so the first province's cities have to be loaded by
		// hand.
		provinceWheel.setCurrentItem(0);
		loadCities(0);

		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				highlightItem(provinceAdapter, newValue);
				// This also runs while the wheel is still scrolling; loadCities in turn refills
				// the district wheel.
				loadCities(newValue);
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				highlightItem(cityAdapter, newValue);
				loadDists(newValue);
			}
		});
		distWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				highlightItem(distAdapter, newValue);
			}
		});
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The cast holds because every wheel in this dialog is given a PickerAdapter.
				highlightItem((PickerAdapter) wheel.getViewAdapter(), wheel.getCurrentItem());
			}
		};
		provinceWheel.addScrollingListener(scrollListener);
		cityWheel.addScrollingListener(scrollListener);
		distWheel.addScrollingListener(scrollListener);
	}

	/**
	 * Builds a new adapter for the chosen province's children instead of changing the old one. An
	 * index past the list, such as 0 on an empty province list, gives an empty city list.
	 */
	private void loadCities(int provinceIndex) {
		cities = provinceIndex < provinces.size()
				? provinceAdapter.getChildren(provinceIndex) : new ArrayList<PickerItem>();
		cityAdapter = new PickerAdapter(context, cities, 0, selectedTextSize, normalTextSize);
		cityWheel.setVisibleItems(5);
		cityWheel.setViewAdapter(cityAdapter);
		// On an empty list WheelView ignores this and the wheel keeps its old index, e.g. 3, which
		// is why selected() checks the index against the list. When the old index was not 0, this
		// fires the city listener, which loads the districts once before the call below.
		cityWheel.setCurrentItem(0);
		loadDists(0);
	}

	/**
	 * Same steps as loadCities, one level down; the district wheel has no wheel below it to
	 * refill.
	 */
	private void loadDists(int cityIndex) {
		dists = cityIndex < cities.size()
				? cityAdapter.getChildren(cityIndex) : new ArrayList<PickerItem>();
		distAdapter = new PickerAdapter(context, dists, 0, selectedTextSize, normalTextSize);
		distWheel.setVisibleItems(5);
		distWheel.setViewAdapter(distAdapter);
		distWheel.setCurrentItem(0);
	}

	/**
	 * Marks index as current in the adapter, then styles each row view the adapter holds. Rows
	 * whose text equals the item's text get the selected colour and selectedTextSize, and all
	 * others get the normal ones, so two rows with equal text are both styled as selected. An
	 * index past the items, as on an emptied wheel, is ignored.
	 */
	private void highlightItem(PickerAdapter adapter, int index) {
		if (index >= adapter.getItemCount()) {
			return;
		}
		adapter.setCurrentIndex(index);
		String itemText = String.valueOf(adapter.getItemText(index));
		for (View view : adapter.getItemViews()) {
			TextView tv = (TextView) view;
			if (itemText.equals(tv.getText().toString())) {
				tv.setTextColor(0xFF3EB921);
				tv.setTextSize(selectedTextSize);
			} else {
				tv.setTextColor(0xFF999999);
				tv.setTextSize(normalTextSize);
			}
		}
	}

	/**
	 * Returns the item at the wheel's position, or null when that position is beyond the list, as
	 * on a wheel whose list became empty.
	 */
	private PickerItem selected(ArrayList<PickerItem> list, WheelView wheel) {
		int index = wheel.getCurrentItem();
		return index < list.size() ? list.get(index) : null;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without a callback, either button only dismisses the dialog.
			if (callback != null) {
				if (v == confirmButton) {
					PickerItem prov = selected(provinces, provinceWheel);
					PickerItem city = selected(cities, cityWheel);
					// Any level with no item is reported as two empty strings; outside "DIST" mode
					// the district always is.
					PickerItem dist = "DIST".equals(mode) ? selected(dists, distWheel) : null;
					callback.onConfirm(prov != null ? prov.getText() : "", prov != null ? prov.getValue() : "",
							city != null ? city.getText() : "", city != null ? city.getValue() : "",
							dist != null ? dist.getText() : "", dist != null ? dist.getValue() : "");
				} else {
					callback.onCancel();
				}
			}
			dismiss();
		}
	};

	public interface CityCallback {
		void onConfirm(String prov, String provVal, String city, String cityVal, String dist, String distVal);

		void onCancel();
	}
}
