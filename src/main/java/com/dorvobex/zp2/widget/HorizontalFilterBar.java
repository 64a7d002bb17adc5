/*
 * A horizontal scroll view that, on every scroll change, tells an optional listener whether the
 * content now reaches the right edge, sits at the left edge, or lies in between. The listener is
 * called on each change, so it receives the same value repeatedly while scrolling stays in one
 * zone.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontally scrolling filter bar that reports where it is scrolled to: 1 at the left edge,
 * 2 in between, 3 at the right edge.
 */
public class HorizontalFilterBar extends HorizontalScrollView {
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_NONE = 2;
    private static final int EDGE_RIGHT = 3;

    private ScrollEdgeListener scrollEdgeListener;

    public HorizontalFilterBar(Context context) {
        super(context);
    }

    public HorizontalFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollEdge(ScrollEdgeListener listener) {
        scrollEdgeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener there is nothing more to do; super has already handled the scroll.
        if (scrollEdgeListener == null) {
            return;
        }
        View child = getChildAt(0);
        // The right-edge test comes first, so content narrower than the view reports 3 even at
        // offset 0. Example: a width of 300 and a child of 800 give 3 at offset 500 and 1 at
        // offset 0.
        if (child != null && l + getWidth() >= child.getMeasuredWidth()) {
            scrollEdgeListener.onScrollEdge(EDGE_RIGHT);
        } else if (l == 0) {
            scrollEdgeListener.onScrollEdge(EDGE_LEFT);
        } else {
            scrollEdgeListener.onScrollEdge(EDGE_NONE);
        }
    }

    public interface ScrollEdgeListener {
        void onScrollEdge(int edge);
    }
}
