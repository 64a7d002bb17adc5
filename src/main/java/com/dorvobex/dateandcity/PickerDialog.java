/*
 * Shows a titled dialog that picks an item from a list on one wheel, or, when type is 2, also one
 * of that item's children on a second wheel. The constructor only stores the data. onCreate sets
 * the title, fills the first wheel once through setupFirstWheel, and then attaches the listeners.
 * Moving the first wheel records its text and value and, for type 2, rebuilds the second wheel
 * from the new item's children. The selection is kept as name/value pairs that the confirm button
 * passes to the listener.
 */
package com.dorvobex.dateandcity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvobex.dateandcity.city.PickerAdapter;
import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.dateandcity.wheel.view.OnWheelChangedListener;
import com.dorvobex.dateandcity.wheel.view.OnWheelScrollListener;
import com.dorvobex.dateandcity.wheel.view.WheelView;

import java.util.ArrayList;

public class PickerDialog extends Dialog {
	private WheelView firstWheel;
	private WheelView secondWheel;
	private View confirmButton;
	private View cancelButton;
	private TextView titleView;

	private Context context;

	private PickerAdapter firstAdapter;
	private PickerAdapter secondAdapter;

	private int selectedTextSize = 18;
	private int normalTextSize = 14;
	private boolean initialized = false;
	private String title;
	/**
	 * Only the value 2 turns on the second wheel; any other value uses the first wheel alone.
	 */
	private int type;

	/**
	 * Names hold an item's display text and values hold its value; the second pair stays null
	 * until a child item is chosen.
	 */
	private String selectedFirstName;
	private String selectedFirstValue;
	private String selectedSecondName;
	private String selectedSecondValue;

	private OnPickerSelectedListener listener;

	/**
	 * Top-level items; for type 2, each item's getChildren() supplies the second wheel's list.
	 */
	private ArrayList<PickerItem> datas;

	public PickerDialog(Context context, int type, ArrayList<PickerItem> datas,
			String title) {
		super(context, R.style.Default_dialog);
		setCanceledOnTouchOutside(true);

		this.context = context;
		this.title = title;
		this.type = type;
		this.datas = datas;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_picker);

		titleView = (TextView) findViewById(R.id.dialog_picker_title);
		firstWheel = (WheelView) findViewById(R.id.dialog_picker_first);
		secondWheel = (WheelView) findViewById(R.id.dialog_picker_second);
		confirmButton = findViewById(R.id.dialog_picker_confirm);
		cancelButton = findViewById(R.id.dialog_picker_cancel);

		titleView.setText(title);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		// The first wheel is filled before the change listeners exist, so its initial
		// setCurrentItem fires none of them.
		if (!initialized) {
			setupFirstWheel();
			initialized = true;
		}

		firstWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) firstAdapter.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, firstAdapter);

				firstAdapter.setCurrentIndex(wheel.getCurrentItem());

				selectedFirstName = currentText;
				selectedFirstValue = firstAdapter.getValue(wheel.getCurrentItem());

				// type 2 shows a second wheel with the selected item's children
				if (type == 2) {
					// The earlier selectedSecondValue is looked up in the new child list, so a
					// matching value keeps its position; otherwise the first child is chosen.
					PickerItem subNode = setupSecondWheel(firstAdapter
							.getChildren(wheel.getCurrentItem()));

					if (subNode != null) {
						selectedSecondName = subNode.getText();
						selectedSecondValue = subNode.getValue();
					} else {
						// An empty child list clears the second selection so that confirm does not
						// report a child from the previous parent.
						selectedSecondName = null;
						selectedSecondValue = null;
					}
				}
			}
		});

		firstWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) firstAdapter.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, firstAdapter);
			}
		});

		secondWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) secondAdapter.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, secondAdapter);

				secondAdapter.setCurrentIndex(wheel.getCurrentItem());

				selectedSecondName = currentText;
				selectedSecondValue = secondAdapter
						.getValue(wheel.getCurrentItem());
			}
		});

		secondWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) secondAdapter
						.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, secondAdapter);
			}
		});
	}

	private void setupFirstWheel() {
		// selectedFirstValue is still unset here, so indexOfValue returns 0 and the first item
		// starts selected.
		int curIndex = indexOfValue(datas, selectedFirstValue);
		firstAdapter = new PickerAdapter(context, datas, curIndex,
				selectedTextSize, normalTextSize);
		firstWheel.setVisibleItems(5);
		firstWheel.setViewAdapter(firstAdapter);
		firstWheel.setCurrentItem(curIndex);

		// Skipped for an empty list, where datas.get(curIndex) would throw.
		if (datas.size() > 0) {
			PickerItem node = datas.get(curIndex);
			selectedFirstName = node.getText();
			selectedFirstValue = node.getValue();

			if (type == 2) {
				// The second wheel is made visible only when the initial first item has at least
				// one child.
				if (node.getChildren().size() > 0) {
					secondWheel.setVisibility(View.VISIBLE);
					PickerItem subNode = setupSecondWheel(node.getChildren());
					if (subNode != null) {
						selectedSecondName = subNode
								.getText();
						selectedSecondValue = subNode.getValue();
					}
				}
			}
		}
	}

	/**
	 * The adapter is built even for an empty list, and null is returned in that case; otherwise
	 * the method returns the child at the chosen index.
	 */
	private PickerItem setupSecondWheel(ArrayList<PickerItem> subDatas) {
		int subIndex = indexOfValue(subDatas, selectedSecondValue);
		secondAdapter = new PickerAdapter(context, subDatas, subIndex,
				selectedTextSize, normalTextSize);
		secondWheel.setVisibleItems(5);
		secondWheel
				.setViewAdapter(secondAdapter);
		secondWheel.setCurrentItem(subIndex);

		return subDatas.size() > 0 ? subDatas
				.get(subIndex) : null;
	}

	/**
	 * Linear search for the first item whose value equals val, returning 0 when val is null, empty
	 * or not found; for values ["a", "b"], "b" gives 1 and "c" gives 0.
	 */
	private int indexOfValue(ArrayList<PickerItem> list, String val) {
		int index = 0;

		if (!TextUtils.isEmpty(val)) {
			int len = list.size();

			for (int i = 0; i < len; i++) {
				PickerItem node = list.get(i);

				if (node.getValue().equals(val)) {
					index = i;
					break;
				}
			}
		}

		return index;
	}

	/**
	 * Compares every item view the adapter holds against the chosen text by string equality,
	 * giving matches the selected color and size and all others the normal ones.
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

	/**
	 * Confirm reports both name/value pairs and any other view reports a cancel; the dialog
	 * dismisses in every case, even with no listener set.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				if (v == confirmButton)
					listener.onConfirm(selectedFirstName, selectedFirstValue,
							selectedSecondName, selectedSecondValue);
				else
					listener.onCancel();
			}

			dismiss();
		}
	};

	public void setOnPickerSelectedListener(OnPickerSelectedListener l) {
		listener = l;
	}

	/**
	 * In onConfirm, secondName and secondValue are null when no child item has been selected.
	 */
	public interface OnPickerSelectedListener {
		public void onConfirm(String firstName, String firstValue,
				String secondName, String secondValue);

		public void onCancel();
	}
}
