/*
 * Holds one shared, lazily created tree of provinces, cities and districts, parsed from a JSON
 * array in the app's assets. load reads the whole file into memory and walks it level by level,
 * with parseCities and parseDistricts building the lower levels. Each entry carries a display
 * text, a value and, above district level, optional children. getProvinces returns the top level,
 * optionally with a localized "all" entry in front, and has data only after load has run.
 */
package com.dorvobex.dateandcity.city;

import android.content.Context;

import com.dorvobex.dateandcity.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDataManager {

	private static CityDataManager instance;

	/**
	 * Set only after the whole file has parsed, so once a load succeeds every later call returns
	 * at once.
	 */
	private boolean loaded = false;

	private ArrayList<PickerItem> provinces;
	
	private PickerItem allItem;

	private CityDataManager() {
		provinces = new ArrayList<PickerItem>();
	}

	public static synchronized CityDataManager getInstance() {
		if (instance == null) {
			instance = new CityDataManager();
		}
		return instance;
	}

	// With showAll, returns a copy of the list with the "all" entry in front
	public ArrayList<PickerItem> getProvinces(boolean showAll) {
		if(showAll){
			// Copying keeps the "all" entry out of the shared list; without showAll the caller
			// gets the shared list itself, so any change to it reaches every later caller.
			ArrayList<PickerItem> list = new ArrayList<PickerItem>(this.provinces);
			list.add(0, this.allItem);
			return list;
		}
		return provinces;
	}

	// Reads the province/city/district tree from assets/city.txt once
	public void load(Context context) {
		try {
			if (!loaded) {
				StringBuffer sbuffer = new StringBuffer();
				InputStream is = context.getAssets().open("city.txt");
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				char[] buf = new char[1024];
				int len = 0;
				while ((len = reader.read(buf)) != -1) {
					sbuffer.append(buf, 0, len);
				}
				reader.close();
				is.close();
				
				this.allItem = new PickerItem();
				this.allItem.setText(context.getString(R.string.default_all));
				this.allItem.setValue("");
				
				// Expected shape is an array of objects with "text", "value" and an optional
				// "children" array nested the same way; a missing text or value makes getString
				// throw, which ends the load in the catch below.
				JSONArray js = new JSONArray(sbuffer.toString());
				int size = js.length();
				for (int i = 0; i < size; i++) {
					JSONObject json = js.getJSONObject(i);
					PickerItem prov = new PickerItem();
					prov.setText(json.getString("text"));
					prov.setValue(json.getString("value"));
					if (json.has("children")) {
						JSONArray children = json.getJSONArray("children");
						ArrayList<PickerItem> clist = parseCities(children);
						prov.setChildren(clist);
					}
					this.provinces.add(prov);
				}

				loaded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<PickerItem> parseCities(JSONArray ja) {
		ArrayList<PickerItem> result = new ArrayList<PickerItem>();
		try {
			int len = ja.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = ja.getJSONObject(i);
				PickerItem city = new PickerItem();
				city.setText(json.getString("text"));
				city.setValue(json.getString("value"));
				if (json.has("children")) {
					JSONArray children = json.getJSONArray("children");
					ArrayList<PickerItem> dlist = parseDistricts(children);
					city.setChildren(dlist);
				}
				result.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private ArrayList<PickerItem> parseDistricts(JSONArray ja) {
		ArrayList<PickerItem> result = new ArrayList<PickerItem>();
		try {
			int len = ja.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = ja.getJSONObject(i);
				PickerItem dist = new PickerItem();
				dist.setText(json.getString("text"));
				dist.setValue(json.getString("value"));
				result.add(dist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
