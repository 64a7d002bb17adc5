/*
 * Shows an hour wheel and a minute wheel in a dialog and reports the chosen pair as two-digit
 * strings to a TimeDialogListener. onCreate starts from the time given to setTime, or from the
 * device clock if setTime was not called. It then builds one TimeListAdapter per wheel over the
 * static zero-padded lists, and attaches listeners that keep the selected text and index in step
 * with each wheel and resize the bound rows. A click on either button calls the listener, if one
 * is set, and then dismisses the dialog.
 */
package com.dorvobex.dateandcity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvobex.dateandcity.wheel.adapter.TextWheelAdapter;
import com.dorvobex.dateandcity.wheel.view.OnWheelChangedListener;
import com.dorvobex.dateandcity.wheel.view.OnWheelScrollListener;
import com.dorvobex.dateandcity.wheel.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeDialog extends Dialog {

	/**
	 * Index i holds hour i as two digits, so a wheel position and an hour are the same number:
	 * index 9 is "09" and index 23 is "23"; the minute list below follows the same rule for 0 to
	 * 59.
	 */
	private static final ArrayList<String> hours = new ArrayList<String>();
	private static final ArrayList<String> minutes;
	static {
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hours.add("0" + i);
			}else{
				hours.add(String.valueOf(i));
			}
		}
		
		minutes = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minutes.add("0" + i);
			}else{
				minutes.add(String.valueOf(i));
			}
		}
	}

	private WheelView hourWheel, minuteWheel;
	private View confirmButton;
	private View cancelButton;
	private TimeListAdapter hourAdapter;
	private TimeListAdapter minuteAdapter;
	/**
	 * Wheel positions; onCreate reads them to place the wheels, and each wheel change then updates
	 * them.
	 */
	private int hourIndex;
	private int minuteIndex;
	/**
	 * These are the strings passed to onConfirm, set by setTime and then by each wheel change, so
	 * confirming without scrolling returns the starting time.
	 */
	private String selectedHourText;
	private String selectedMinuteText;
	private int selectedTextSize = 24;   
	private int normalTextSize = 14; 
	private TimeDialogListener listener;
	private Context context;
	/**
	 * setTime only affects the wheels if it runs before the first show, because onCreate reads
	 * hourIndex and minuteIndex just once to build the adapters; a later call changes the
	 * confirmed text but not the wheel positions.
	 */
	private boolean timeSet = false;

	public TimeDialog(Context context) {
		super(context, R.style.Default_dialog);
		this.context = context;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time);
		this.hourWheel = (WheelView) this
				.findViewById(R.id.dialog_time_hour);
		this.minuteWheel = (WheelView) this
				.findViewById(R.id.dialog_time_minute);
		this.confirmButton = this.findViewById(R.id.dialog_time_confirm);
		this.cancelButton = this.findViewById(R.id.dialog_time_cancel);

		this.confirmButton.setOnClickListener(clickListener);
		this.cancelButton.setOnClickListener(clickListener);
		
		// Default to the current time unless setTime was called before showing
		if(!this.timeSet){
			this.setTime(this.currentHour(), this.currentMinute());
		}

		this.hourAdapter = new TimeListAdapter(this.context, hours, this.hourIndex, this.selectedTextSize, this.normalTextSize);
		this.hourWheel.setVisibleItems(5);
		this.hourWheel.setViewAdapter(hourAdapter);
		this.hourWheel.setCurrentItem(this.hourIndex);

		this.minuteAdapter = new TimeListAdapter(this.context, minutes, this.minuteIndex, this.selectedTextSize, this.normalTextSize);
		this.minuteWheel.setVisibleItems(5);
		this.minuteWheel.setViewAdapter(minuteAdapter);
		this.minuteWheel.setCurrentItem(this.minuteIndex);

		this.hourWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The text is read back from the adapter rather than formatted from newValue, so
				// the stored string is exactly what the row shows, e.g. "07" for position 7.
				String currentText = (String) hourAdapter
						.getItemText(wheel.getCurrentItem());
				selectedHourText = currentText;
				highlightSelected(currentText, hourAdapter);
				hourIndex = wheel.getCurrentItem();
			}
		});

		this.hourWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Runs again once scrolling stops, because rows bound during the scroll got their
				// size from the adapter's fixed current index rather than from the final
				// selection.
				String currentText = (String) hourAdapter
						.getItemText(wheel.getCurrentItem());
				highlightSelected(currentText, hourAdapter);
			}
		});

		this.minuteWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) minuteAdapter
						.getItemText(wheel.getCurrentItem());
				selectedMinuteText = currentText;
				highlightSelected(currentText, minuteAdapter);
				minuteIndex = wheel.getCurrentItem();
			}
		});

		this.minuteWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) minuteAdapter
						.getItemText(wheel.getCurrentItem());
				highlightSelected(currentText, minuteAdapter);
			}
		});
	}
	
	public void setTime(int hour, int minute){
		// Pads single digits to match the static list entries, e.g. setTime(9, 5) stores "09" and
		// "05" with positions 9 and 5; the numbers double as positions in the 24-entry and
		// 60-entry lists.
		if (hour < 10) {
			this.selectedHourText = "0" + hour;
		}else{
			this.selectedHourText = String.valueOf(hour);
		}
		if (minute < 10) {
			this.selectedMinuteText = "0" + minute;
		}else{
			this.selectedMinuteText = String.valueOf(minute);
		}
		this.hourIndex = hour;
		this.minuteIndex = minute;
		this.timeSet = true;
	}
	
	private int currentHour(){
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		return hour;
	}
	
	private int currentMinute(){
		Calendar calendar = Calendar.getInstance();
		int minute = calendar.get(Calendar.MINUTE);
		return minute;
	}
	

	// Enlarges the item whose text matches the selection and shrinks the rest
	private void highlightSelected(String curriteItemText,
			TimeListAdapter adapter) {
		// Visits only the TextViews the adapter has bound so far and changes their size, not their
		// color; rows are matched by text, which works because each list's entries are distinct.
		ArrayList<View> arrayList = adapter.getItemViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) arrayList.get(i);
			String currentText = tv.getText().toString();
			if (curriteItemText.equals(currentText)) {
				tv.setTextSize(this.selectedTextSize);
			} else {
				tv.setTextSize(this.normalTextSize);
			}
		}
	}

	/**
	 * Serves one of the static string lists to a wheel, with each row taken from the
	 * item_birth_year layout.
	 */
	private class TimeListAdapter extends TextWheelAdapter {

		private ArrayList<String> items;

		protected TimeListAdapter(Context context, ArrayList<String> list,
				int currentItem, int maxsize, int minsize) {
			// A text resource of 0 is passed first and replaced right after by tempValue, so each
			// row's TextView is looked up by that id.
			super(context, R.layout.item_birth_year, 0, currentItem, maxsize,
					minsize);
			this.items = list;
			setItemTextResourceId(R.id.tempValue);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return this.items.get(index);
		}

		@Override
		public int getItemCount() {
			return this.items.size();
		}

		@Override
		public View getItemView(int index, View convertView, ViewGroup parent) {
			View view = super.getItemView(index, convertView, parent);
			return view;
		}

	}

	public void setTimeDialogListener(TimeDialogListener l) {
		listener = l;
	}

	public static interface TimeDialogListener {
		void onConfirm(String hour, String minute);
		void onCancel();
	}
	
	/**
	 * The confirm button sends the current strings and any other view counts as cancel; the dialog
	 * is dismissed whether or not a listener is set.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(listener != null){
				if(v == confirmButton){
					listener.onConfirm(selectedHourText, selectedMinuteText);
				}else{
					listener.onCancel();
				}
			}
			dismiss();
		}
	};


}
