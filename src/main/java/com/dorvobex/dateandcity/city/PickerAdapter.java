/*
 * Presents a list of PickerItem nodes on a wheel, showing each node's text in the tempValue
 * TextView of the item_birth_year layout. It also returns each node's value and child list by
 * index.
 */
package com.dorvobex.dateandcity.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.dateandcity.R;
import com.dorvobex.dateandcity.wheel.adapter.TextWheelAdapter;

import java.util.ArrayList;

public class PickerAdapter extends TextWheelAdapter {

	private ArrayList<PickerItem> cities;

	public PickerAdapter(Context context, ArrayList<PickerItem> list,
			int currentItem, int maxSize, int minSize) {
		super(context, R.layout.item_birth_year, 0, currentItem, maxSize,
				minSize);
		this.cities = list;
		setItemTextResourceId(R.id.tempValue);
	}

	@Override
	public CharSequence getItemText(int index) {
		PickerItem node = this.cities.get(index);
		return node.getText();
	}
	
	public String getValue(int index){
		PickerItem node = this.cities.get(index);
		return node.getValue();
	}
	
	/**
	 * Returns the node's own child list, which load fills for provinces and cities and leaves
	 * empty for districts or entries without children; an index outside the list throws from
	 * ArrayList.get.
	 */
	public ArrayList<PickerItem> getChildren(int index){
		PickerItem node = this.cities.get(index);
		return node.getChildren();
	}

	@Override
	public int getItemCount() {
		return this.cities.size();
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		View view = super.getItemView(index, convertView, parent);
		return view;
	}

}
