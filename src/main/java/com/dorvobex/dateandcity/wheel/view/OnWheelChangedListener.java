package com.dorvobex.dateandcity.wheel.view;

/**
 * Told whenever the wheel's current item changes, during scrolling too.
 */
public interface OnWheelChangedListener {
	/**
	 * Both values are item indices; newValue is already current when this is called.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
