/*
 * Base adapter that turns an index into a TextView row for a wheel. getItemView creates or reuses
 * a row view, finds its TextView and fills it with the subclass's getItemText. It styles the row
 * as selected or normal by comparing the index with currentIndex. Every distinct TextView it binds
 * is remembered in itemViews so that callers can restyle rows later.
 */
package com.dorvobex.dateandcity.wheel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class TextWheelAdapter extends ObservableWheelAdapter {

	// Shared by all instances; each constructor call overwrites them
	private static int selectedTextSize = 24;
	private static int normalTextSize = 14;

	private int textColor = 0xFF101010;
	private int textSize = 24;

	private int currentIndex = 0;

	/**
	 * Gains one entry per new TextView and never shrinks; a reused view is found by contains and
	 * is not added twice.
	 */
	private ArrayList<View> itemViews = new ArrayList<View>();

	protected Context context;
	protected LayoutInflater inflater;

	protected int itemResource;
	protected int itemTextResourceId;

	protected int emptyResource;

	protected TextWheelAdapter(Context context, int itemResource,
			int itemTextResource, int currentIndex, int maxsize, int minsize) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentIndex = currentIndex;
		selectedTextSize = maxsize;
		normalTextSize = minsize;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected TextWheelAdapter(Context context) {
		this(context, -1);
	}

	protected TextWheelAdapter(Context context, int itemResource) {
		// Passes the current static sizes, so these constructors keep whatever sizes the last full
		// constructor call set.
		this(context, itemResource, 0, 0, selectedTextSize, normalTextSize);
	}

	public ArrayList<View> getItemViews() {
		return itemViews;
	}

	public void setItemTextResourceId(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}
	
	public void setCurrentIndex(int index){
		this.currentIndex = index;
	}

	public View getItemView(int index, View convertView, ViewGroup parent) {
		View view = null;
		// An index outside 0 to getItemCount() - 1 returns null and leaves itemViews unchanged.
		if (index >= 0 && index < getItemCount()) {
			if (convertView == null) {
				convertView = createItemView(itemResource, parent);
			}
			CharSequence text;
			TextView textView = findTextView(convertView, itemTextResourceId);
			if (!itemViews.contains(textView)) {
				itemViews.add(textView);
			}
			if (textView != null) {
				text = getItemText(index);
				if (text == null) {
					text = "";
				}
				textView.setText(text);
				if (index == currentIndex) {
					textView.setTextColor(0xFF3EB921);
					textView.setTextSize(selectedTextSize);
				} else {
					textView.setTextColor(0xFF999999);
					textView.setTextSize(normalTextSize);
				}
				// For plain TextView rows, configureTextView then replaces the color and size just
				// set with textColor and textSize.
				if (itemResource == TEXT_VIEW_ITEM_RESOURCE) {
					configureTextView(textView);
				}
			}
			view = convertView;
		}
		return view;
	}
	
	public View getEmptyView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createItemView(emptyResource, parent);
		}
		if (emptyResource == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
			configureTextView((TextView)convertView);
		}

		return convertView;
	}
	
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
	}

	protected abstract CharSequence getItemText(int index);

	private TextView findTextView(View view, int textResource) {
		TextView text = null;
		try {
			// With id 0 the row itself must be the TextView; a row of another type yields null,
			// and getItemView then skips setting the text.
			if (textResource == 0 && view instanceof TextView) {
				text = (TextView) view;
			} else if (textResource != 0) {
				text = (TextView) view.findViewById(textResource);
			}
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"AbstractWheelAdapter requires the resource ID to be a TextView",
					e);
		}
		return text;
	}

	private View createItemView(int resource, ViewGroup parent) {
		View view = null;
		switch (resource) {
		case NO_RESOURCE:
			view = null;
			break;
		case TEXT_VIEW_ITEM_RESOURCE:
			view = new TextView(context);
			break;
		default:
			view = inflater.inflate(resource, parent, false);
			break;
		}
		return view;
	}

	/**
	 * Resource 0 makes createItemView return null, -1 makes it build a bare TextView, and any
	 * other value is inflated as a layout.
	 */
	private static final int NO_RESOURCE = 0;
	private static final int TEXT_VIEW_ITEM_RESOURCE = -1;
}
