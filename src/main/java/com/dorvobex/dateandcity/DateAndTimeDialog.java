/*
 * Shows a dialog with three wheels, for a day, an hour and a minute, and passes the chosen
 * combination as one string to an OnSelectListener. onCreate builds three fixed item lists.
 * setup() then binds each list to its wheel with its own adapter and listeners, putting the date
 * wheel on today and the hour and minute wheels on the current time. Confirm joins the item values
 * that the adapters hold at the wheels' positions, and either button dismisses.
 */
package com.dorvobex.dateandcity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvobex.dateandcity.city.DateUtils;
import com.dorvobex.dateandcity.city.PickerAdapter;
import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.dateandcity.wheel.view.OnWheelChangedListener;
import com.dorvobex.dateandcity.wheel.view.OnWheelScrollListener;
import com.dorvobex.dateandcity.wheel.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day from today on (DAYS days) plus hour and minute, starting at the current time. The
 * choice is reported as "yyyy-MM-dd HH:mm".
 */
public class DateAndTimeDialog extends Dialog {
	/**
	 * Number of date items: today and the 29 days after it.
	 */
	private static final int DAYS = 30;

	private WheelView dateWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private View confirmButton;
	private View cancelButton;

	private PickerAdapter dateAdapter;
	private PickerAdapter hourAdapter;
	private PickerAdapter minuteAdapter;

	private int selectedTextSize = 18;
	private int normalTextSize = 14;

	private OnSelectListener listener;
	private Context context;

	public DateAndTimeDialog(Context context) {
		super(context, R.style.Default_dialog);
		setCanceledOnTouchOutside(true);
		this.context = context;
	}

	public void setOnSelectListener(OnSelectListener l) {
		listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_and_time);

		dateWheel = (WheelView) findViewById(R.id.dialog_date_and_time_date);
		hourWheel = (WheelView) findViewById(R.id.dialog_date_and_time_hour);
		minuteWheel = (WheelView) findViewById(R.id.dialog_date_and_time_minute);
		confirmButton = findViewById(R.id.dialog_date_and_time_confirm);
		cancelButton = findViewById(R.id.dialog_date_and_time_cancel);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		Calendar cal = Calendar.getInstance();
		// Locale.US keeps the formatted digits and separators the same on any device locale;
		// weekday names come from DateUtils.
		SimpleDateFormat valueFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat textFormat = new SimpleDateFormat("MM-dd", Locale.US);
		ArrayList<PickerItem> dates = new ArrayList<PickerItem>();
		// cal moves on one day after each item is added, so item i is today plus i days, and
		// Calendar rolls over the month and year, e.g. the 31st of a 31-day month is followed by
		// the 1st of the next.
		for (int i = 0; i < DAYS; i++) {
			// Item 0 shows the localized "today" string instead of a date, but its value is still
			// today's yyyy-MM-dd.
			String text = i == 0 ? context.getString(R.string.today)
					: textFormat.format(cal.getTime()) + " "
					+ DateUtils.getWeekdayName(context, cal.get(Calendar.DAY_OF_WEEK));
			dates.add(item(text, valueFormat.format(cal.getTime())));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		ArrayList<PickerItem> hours = new ArrayList<PickerItem>();
		for (int i = 0; i < 24; i++) {
			// The text adds the hour unit string, while the value is the number alone, so only the
			// number goes into the result.
			hours.add(item(DateUtils.padNumber(i) + context.getString(R.string.hour), DateUtils.padNumber(i)));
		}
		ArrayList<PickerItem> minutes = new ArrayList<PickerItem>();
		for (int i = 0; i < 60; i++) {
			minutes.add(item(DateUtils.padNumber(i) + context.getString(R.string.minute), DateUtils.padNumber(i)));
		}

		// Index i of the hour and minute lists holds the number i, so the current time serves
		// directly as the indices, e.g. 14:05 selects hour item 14 and minute item 5.
		Calendar now = Calendar.getInstance();
		dateAdapter = setup(dateWheel, dates, 0);
		hourAdapter = setup(hourWheel, hours, now.get(Calendar.HOUR_OF_DAY));
		minuteAdapter = setup(minuteWheel, minutes, now.get(Calendar.MINUTE));
	}

	private PickerItem item(String text, String value) {
		PickerItem item = new PickerItem();
		item.setText(text);
		item.setValue(value);
		return item;
	}

	/**
	 * The start index goes to both the adapter and the wheel. The listeners are added afterwards,
	 * so moving to the start index calls no highlightItem, and for index 0 setCurrentItem changes
	 * nothing at all. The final adapter is captured by this wheel's own listeners.
	 */
	private PickerAdapter setup(WheelView wheel, ArrayList<PickerItem> items, int index) {
		final PickerAdapter adapter = new PickerAdapter(context, items, index, selectedTextSize, normalTextSize);
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(index);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				highlightItem(adapter, newValue);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				highlightItem(adapter, wheel.getCurrentItem());
			}
		});
		return adapter;
	}

	/**
	 * Marks index as current in the adapter, then gives the row views whose text equals the item's
	 * text the selected colour and size, and all others the normal ones.
	 */
	private void highlightItem(PickerAdapter adapter, int index) {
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

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				if (v == confirmButton) {
					// The lists are never empty and never replaced, so each wheel position indexes
					// a real item.
					listener.onSelect(dateAdapter.getValue(dateWheel.getCurrentItem()) + " "
							+ hourAdapter.getValue(hourWheel.getCurrentItem()) + ":"
							+ minuteAdapter.getValue(minuteWheel.getCurrentItem()));
				} else {
					listener.onCancel();
				}
			}
			dismiss();
		}
	};

	public interface OnSelectListener {
		void onSelect(String date);

		void onCancel();
	}
}
