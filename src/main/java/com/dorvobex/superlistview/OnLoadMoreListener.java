package com.dorvobex.superlistview;

/**
 * Told by SuperListview when the list is scrolled to within the configured number of items of its
 * end.
 */
public interface OnLoadMoreListener {
    /**
     * Receives the adapter count, the configured threshold and the first visible position.
     */
    void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos);
}
