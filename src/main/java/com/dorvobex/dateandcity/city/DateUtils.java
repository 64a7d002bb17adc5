/*
 * Static helpers for dates and picker lists: weekday names from string resources, conversion
 * between Date and yyyy-MM-dd text, two-digit padding, day or month parsing, and index lookup in a
 * PickerItem list.
 */
package com.dorvobex.dateandcity.city;

import android.content.Context;

import com.dorvobex.dateandcity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateUtils {
	
	
	// day follows Calendar.DAY_OF_WEEK numbering (1 = Sunday)
	public static String getWeekdayName(Context context, int day){
		String name = "";
		// Values outside 1 to 7 match no case and return the name unchanged from its initial
		// value.
		switch (day) {
		case 1:
			name = context.getString(R.string.sunday);
			break;
		case 2:
			name = context.getString(R.string.monday);
			break;
		case 3:
			name = context.getString(R.string.tuesday);
			break;
		case 4:
			name = context.getString(R.string.wednesday);
			break;
		case 5:
			name = context.getString(R.string.thursday);
			break;
		case 6:
			name = context.getString(R.string.friday);
			break;
		case 7:
			name = context.getString(R.string.saturday);
			break;
		}
		return name;
	}
	
	public static String formatDate(Date date){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	public static Date parseDate(String text) {
		Date date = null;
		// Any parse failure is swallowed and null is returned, so callers must check the result.
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			date = format.parse(text);
		} catch (Exception e) {
		}
		return date;
	}
	
	public static String padNumber(int number){
		// For example, 7 becomes "07" and 12 stays "12".
		return number < 10 ? "0" + number : String.valueOf(number);
	}
	
	public static int parseDayOrMonth(String text){
		int result = 0;
		// One leading zero is dropped before parsing, so "08" gives 8; text that is not a number
		// throws NumberFormatException.
		if(text.startsWith("0")){
			String sub = text.substring(1);
			result = Integer.parseInt(sub);
		}else {
			result = Integer.parseInt(text);
		}
		return result;
	}
	
	// Returns the index of the item matching by value or by text, or 0 if none matches
	public static int indexOfItem(ArrayList<PickerItem> list, String txt, boolean isVal){
		int len = list.size();
		for(int i=0; i<len; i++){
			PickerItem node = list.get(i);
			if(isVal){
				if(node.getValue().equals(txt)){
					return i;
				}
			}else{
				if(node.getText().equals(txt)){
					return i;
				}				
			}
		}
		return 0;
	}

}
