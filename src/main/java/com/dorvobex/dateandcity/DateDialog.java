/*
 * Shows a date picker with year, month and day wheels, with an optional "TO_NOW" entry after the
 * last year for an open-ended date. Constructors and setters only store the type, year range,
 * initial date and to-now flag. onCreate then builds the lists through applyDateType in the order
 * years, months, days, and attaches the wheel listeners afterwards. A year change reloads the
 * months, and a month change reloads the days for that year and month. The selection lives in
 * selectedYear, selectedMonth, selectedDay and isToNow, and the confirm button hands these to the
 * listener. Setters called after onCreate do not rebuild wheels that already exist.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateDialog extends Dialog {
	private PickerAdapter yearAdapter;
	private PickerAdapter monthAdapter;
	private PickerAdapter dayAdapter;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private View confirmButton;
	private View cancelButton;

	/**
	 * Only "MONTH" and "YEAR" are checked in applyDateType; any other value, including "DAY",
	 * shows all three wheels.
	 */
	private String dateType;
	/**
	 * Year is plain digits, while month and day go through DateUtils.padNumber; the year is empty
	 * whenever isToNow is set.
	 */
	private String selectedYear;
	private String selectedMonth;
	private String selectedDay;
	private int startYear;
	private int endYear;
	/**
	 * When true, loadYears appends an item with the value "TO_NOW" after endYear.
	 */
	private boolean canToNow;

	/**
	 * Both sizes are passed to every PickerAdapter and reused by highlightItem, so the two stay
	 * consistent.
	 */
	private int selectedTextSize = 18;
	private int normalTextSize = 14;
	/**
	 * Guards applyDateType so the wheel lists are built only the first time onCreate runs.
	 */
	private boolean initialized = false;
	private boolean isToNow = false;

	private OnDateSelectedListener listener;

	private ArrayList<PickerItem> years;
	private ArrayList<PickerItem> months;
	private ArrayList<PickerItem> days;

	private Context context;

	/**
	 * endYear is inclusive; setInitDate runs last and needs a non-null string.
	 */
	public DateDialog(Context context, String type, int start, int end,
			String initDate, boolean canToNow) {
		super(context, R.style.Default_dialog);
		setCanceledOnTouchOutside(true);

		years = new ArrayList<PickerItem>();
		months = new ArrayList<PickerItem>();
		days = new ArrayList<PickerItem>();

		this.context = context;
		setDateType(type);
		setStartYear(start);
		setEndYear(end);
		setCanToNow(canToNow);
		setInitDate(initDate);
	}

	/**
	 * Same as the first constructor, but endYear is the current calendar year at construction
	 * time.
	 */
	public DateDialog(Context context, String type, int start, String initDate,
			boolean canToNow) {
		super(context, R.style.Default_dialog);
		setCanceledOnTouchOutside(true);

		years = new ArrayList<PickerItem>();
		months = new ArrayList<PickerItem>();
		days = new ArrayList<PickerItem>();

		this.context = context;
		setDateType(type);
		setStartYear(start);
		setEndYear(currentYear());
		setCanToNow(canToNow);
		setInitDate(initDate);
	}

	/**
	 * Day-level picker from 1950 to the current year, with to-now disabled.
	 */
	public DateDialog(Context context) {
		this(context, "DAY", 1950);
	}

	public DateDialog(Context context, String type, int start) {
		this(context, type, start, "", false);
	}

	public void setDateType(String type) {
		dateType = type;
	}

	public void setStartYear(int start) {
		startYear = start;
	}

	public void setEndYear(int end) {
		endYear = end;
	}

	public void setCanToNow(boolean canToNow) {
		this.canToNow = canToNow;
	}

	/**
	 * initDate must not be null, because equals is called on it before any other check.
	 */
	public void setInitDate(String initDate) {
		// "TO_NOW" marks an open-ended date with no year, month or day
		if (initDate.equals("TO_NOW")) {
			selectedYear = "";
			selectedMonth = "";
			selectedDay = "";
			isToNow = true;
		} else {
			Date date = DateUtils.parseDate(initDate);

			// When DateUtils.parseDate returns null, the year is left empty for
			// DateUtils.indexOfItem in loadYears, and month and day start on "01".
			if (date == null) {
				selectedYear = "";
				selectedMonth = "01";
				selectedDay = "01";
			} else {
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);

				selectedYear = String.valueOf(cal.get(Calendar.YEAR));
				// Calendar.MONTH counts from 0, so January (0) becomes 1 before padding.
				selectedMonth = DateUtils.padNumber(cal.get(Calendar.MONTH) + 1);
				selectedDay = DateUtils.padNumber(cal.get(Calendar.DAY_OF_MONTH));
			}

			isToNow = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_date);

		yearWheel = (WheelView) findViewById(R.id.dialog_date_year);
		monthWheel = (WheelView) findViewById(R.id.dialog_date_month);
		dayWheel = (WheelView) findViewById(R.id.dialog_date_day);
		confirmButton = findViewById(R.id.dialog_date_confirm);
		cancelButton = findViewById(R.id.dialog_date_cancel);

		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		// The lists are loaded before the change listeners are added, so the setCurrentItem calls
		// inside the load methods cannot trigger the cascades below.
		if (!initialized) {
			applyDateType();
			initialized = true;
		}

		yearWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) yearAdapter.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, yearAdapter);

				// Keeps the adapter's own current index in step with the wheel.
				yearAdapter.setCurrentIndex(wheel.getCurrentItem());

				String year = yearAdapter.getValue(wheel.getCurrentItem());
				// This matches the marker item from loadYears; choosing it clears the year, and
				// loadMonths and loadDays then shrink to a single blank item.
				if (year.equals("TO_NOW")) {
					selectedYear = "";
					isToNow = true;
				} else {
					selectedYear = year;
					isToNow = false;
				}

				// reset=true puts the month wheel back on its first entry instead of looking up
				// selectedMonth.
				loadMonths(isToNow, true);
			}
		});

		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Re-highlights once a scroll settles, because the item views may have been
				// redrawn during the fling.
				String currentText = (String) yearAdapter.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, yearAdapter);
			}
		});

		monthWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) monthAdapter.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, monthAdapter);

				monthAdapter.setCurrentIndex(wheel.getCurrentItem());
				// The day list is rebuilt from the current year and the new month, so its length
				// follows the month; for example, year "2024" and month "02" give 29 days.
				selectedMonth = monthAdapter.getValue(wheel.getCurrentItem());
				loadDays(selectedYear, selectedMonth, isToNow, true);
			}
		});

		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) monthAdapter.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, monthAdapter);
			}
		});

		dayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) dayAdapter.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, dayAdapter);

				dayAdapter.setCurrentIndex(wheel.getCurrentItem());
				// A day change only records the value, and nothing else depends on it.
				selectedDay = dayAdapter.getValue(wheel.getCurrentItem());
			}
		});

		dayWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) dayAdapter.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, dayAdapter);
			}
		});
	}

	/**
	 * Compares every item view the adapter holds against the chosen text by string equality,
	 * giving matches the selected color and size and all others the normal ones; duplicate texts
	 * would all be highlighted.
	 */
	private void highlightItem(String itemText, PickerAdapter adapter) {
		ArrayList<View> arrayList = adapter.getItemViews();
		int size = arrayList.size();

		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) arrayList.get(i);
			String currentText = tv.getText().toString();

			if (itemText.equals(currentText)) {
				tv.setTextColor(0xFF3EB921);
				tv.setTextSize(selectedTextSize);
			} else {
				tv.setTextColor(0xFF999999);
				tv.setTextSize(normalTextSize);
			}
		}
	}

	private int currentYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	/**
	 * Builds one item per year from startYear to endYear inclusive, so 1950 to 2024 gives 75
	 * items; if startYear is greater than endYear, no year items are produced.
	 */
	private void loadYears() {
		years.clear();

		for (int i = startYear; i <= endYear; i++) {
			PickerItem node = new PickerItem();
			node.setText(String.valueOf(i));
			node.setValue(String.valueOf(i));
			years.add(node);
		}

		if (canToNow) {
			PickerItem toNow = new PickerItem();
			toNow.setText(context.getString(R.string.tonow));
			toNow.setValue("TO_NOW");
			years.add(toNow);
		}

		int curIndex = DateUtils.indexOfItem(years, selectedYear, true);

		// To-now overrides the lookup with the last index, which is the "TO_NOW" item only when
		// canToNow added it; otherwise it is endYear.
		if (isToNow)
			curIndex = years.size() - 1;

		yearAdapter = new PickerAdapter(context, years, curIndex,
				selectedTextSize, normalTextSize);
		// Each load method follows the same order: set 5 visible items, replace the adapter, then
		// move the wheel to the chosen index.
		yearWheel.setVisibleItems(5);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(curIndex);
	}

	/**
	 * Builds "01" to "12", or one blank item for to-now; with reset false, the wheel starts at
	 * selectedMonth as found by DateUtils.indexOfItem.
	 */
	private void loadMonths(boolean isToNow, boolean reset) {
		months.clear();
		int curIndex = 0;

		if (isToNow) {
			PickerItem empty = new PickerItem();
			empty.setText("");
			empty.setValue("");
			months.add(empty);

			monthAdapter = new PickerAdapter(context, months, curIndex,
					selectedTextSize, normalTextSize);
		} else {
			for (int i = 1; i <= 12; i++) {
				PickerItem node = new PickerItem();
				node.setText(DateUtils.padNumber(i));
				node.setValue(DateUtils.padNumber(i));
				months.add(node);
			}

			curIndex = DateUtils.indexOfItem(months, selectedMonth, false);
			if (reset)
				curIndex = 0;

			monthAdapter = new PickerAdapter(context, months, curIndex,
					selectedTextSize, normalTextSize);
		}

		monthWheel.setVisibleItems(5);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(curIndex);
	}

	private void loadDays(String year, String month, boolean isToNow,
			boolean reset) {
		days.clear();
		int curIndex = 0;

		if (isToNow) {
			PickerItem empty = new PickerItem();
			empty.setText("");
			empty.setValue("");
			days.add(empty);

			dayAdapter = new PickerAdapter(context, days, curIndex,
					selectedTextSize, normalTextSize);
		} else {
			// Both strings go through DateUtils.parseDayOrMonth before daysInMonth gets them.
			int yearValue = DateUtils.parseDayOrMonth(year);
			int monthValue = DateUtils.parseDayOrMonth(month);
			int dayCount = daysInMonth(yearValue, monthValue);

			for (int i = 1; i <= dayCount; i++) {
				PickerItem node = new PickerItem();
				node.setText(DateUtils.padNumber(i));
				node.setValue(DateUtils.padNumber(i));
				days.add(node);
			}

			// A reset always selects the first day; otherwise the wheel starts at the previously
			// selected day.
			curIndex = DateUtils.indexOfItem(days, selectedDay, false);
			if (reset)
				curIndex = 0;

			dayAdapter = new PickerAdapter(context, days, curIndex,
					selectedTextSize, normalTextSize);
		}

		dayWheel.setVisibleItems(5);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(curIndex);
	}

	/**
	 * Uses the Gregorian leap rule (divisible by 4 but not by 100, or divisible by 400), so 2000
	 * gives February 29 days and 1900 gives 28; any month outside 1 to 12, such as 0 or 13, falls
	 * to the 30-day default.
	 */
	private int daysInMonth(int year, int month) {
		int day;
		boolean leayYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;

		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			if (leayYear)
				day = 29;
			else
				day = 28;
			break;
		default:
			day = 30;
			break;
		}

		return day;
	}

	/**
	 * Hidden wheels are still loaded, so month and day keep their values even for "MONTH" or
	 * "YEAR". The order matters because loadDays reads selectedYear and selectedMonth, and
	 * reset=false keeps the initial positions.
	 */
	private void applyDateType() {
		if (dateType.equals("MONTH")) {
			dayWheel.setVisibility(View.GONE);
		} else if (dateType.equals("YEAR")) {
			dayWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
		}

		loadYears();
		loadMonths(isToNow, false);
		loadDays(selectedYear, selectedMonth, isToNow, false);
	}

	/**
	 * Confirm reports the current selection and any other view reports a cancel; the dialog
	 * dismisses in every case, even with no listener set.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				if (v == confirmButton)
					listener.onConfirm(selectedYear, selectedMonth,
							selectedDay, isToNow);

				else {
					listener.onCancel();
				}
			}

			dismiss();
		}
	};

	public void setOnDateSelectedListener(OnDateSelectedListener l) {
		listener = l;
	}

	/**
	 * In onConfirm, year is an empty string whenever isToNow is true.
	 */
	public interface OnDateSelectedListener {
		public void onConfirm(String year, String month, String day,
				boolean isToNow);

		public void onCancel();
	}
}
