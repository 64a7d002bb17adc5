/*
 * Collects a scroll view, a header and a minimum header height and passes them to StikkyHeader,
 * which reads the header at once, so setHeader must come before build(). A minHeightHeader left
 * unset is 0 and lets the header scroll fully out of sight.
 */
package com.dorvobex.stikkyheader;

import android.view.View;
import android.widget.ScrollView;

/**
 * Builds a StikkyHeader: stickTo(scrollView).setHeader(header).minHeightHeader(px).build().
 */
public class StikkyHeaderBuilder {
    private final ScrollView scrollView;
    private View header;
    private int minHeightHeader;

    private StikkyHeaderBuilder(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static StikkyHeaderBuilder stickTo(ScrollView scrollView) {
        return new StikkyHeaderBuilder(scrollView);
    }

    public StikkyHeaderBuilder setHeader(View header) {
        this.header = header;
        return this;
    }

    public StikkyHeaderBuilder minHeightHeader(int minHeightHeader) {
        this.minHeightHeader = minHeightHeader;
        return this;
    }

    /**
     * Each call makes a new StikkyHeader, which adds another spacer view and another scroll
     * listener.
     */
    public StikkyHeader build() {
        return new StikkyHeader(scrollView, header, minHeightHeader);
    }
}
