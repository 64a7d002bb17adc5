package com.dorvobex.superlistview.swipe;

import android.widget.ListView;

/**
 * Decides which rows may be swiped away and hears about the rows that were.
 */
public interface OnSwipeDismissCallback {
    /**
     * Asked on each touch-down with the row's list position.
     */
    boolean canDismiss(int position);

    /**
     * Called once the slide-out ends; this listener always passes a one-element array.
     */
    void onDismiss(ListView listView, int[] reverseSortedPositions);
}
