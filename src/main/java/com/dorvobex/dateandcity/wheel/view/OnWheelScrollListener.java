package com.dorvobex.dateandcity.wheel.view;

/**
 * Told when the wheel starts moving and when it has settled on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	/**
	 * Called after the settle animation ends, or at once when no offset remains.
	 */
	void onScrollingFinished(WheelView wheel);
}
