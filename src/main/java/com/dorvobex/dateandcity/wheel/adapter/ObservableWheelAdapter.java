/*
 * Base wheel adapter that keeps registered DataSetObservers in a list created on the first
 * registration, and gives no empty view unless a subclass overrides it.
 */
package com.dorvobex.dateandcity.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableWheelAdapter implements WheelAdapter {

	private List<DataSetObserver> observers;

	public View getEmptyView(View convertView, ViewGroup parent) {
		return null;
	}

	public void registerDataSetObserver(DataSetObserver aObserver) {
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(aObserver);
	}

	public void unregisterDataSetObserver(DataSetObserver aObserver) {
		// Does nothing if no observer has ever been registered.
		if (observers != null) {
			observers.remove(aObserver);
		}
	}
}
