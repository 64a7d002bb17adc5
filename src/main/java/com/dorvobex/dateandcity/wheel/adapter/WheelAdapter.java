/*
 * Contract for wheel data sources: the item count, a view per index with an optional view to
 * reuse, an empty view, and observer registration.
 */
package com.dorvobex.dateandcity.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
	
    public int getItemCount();
    public View getItemView(int index, View convertView, ViewGroup parent);
    public View getEmptyView(View convertView, ViewGroup parent);
    public void registerDataSetObserver(DataSetObserver observer);
    public void unregisterDataSetObserver(DataSetObserver observer);

}
