package com.dorvobex.stikkyheader;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Header laid over the top of a ScrollView that scrolls up with the content until only
 * minHeightHeader pixels of it are left, and then stays. A blank view of the header's height is
 * put first in the scroll content so that nothing starts hidden under the header.
 */
public class StikkyHeader {
    private final ScrollView scrollView;
    private final View header;
    private final int minHeightHeader;
    private View fakeHeader;
    private int heightHeader;
    private int maxTranslation;

    /**
     * The scroll view's first child must be a ViewGroup; the placeholder is inserted at its top.
     */
    StikkyHeader(ScrollView scrollView, View header, int minHeightHeader) {
        this.scrollView = scrollView;
        this.header = header;
        this.minHeightHeader = minHeightHeader;

        ViewGroup content = (ViewGroup) scrollView.getChildAt(0);
        fakeHeader = new View(scrollView.getContext());
        // Height 0 until the header's height is known.
        content.addView(fakeHeader, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        measureHeaderHeight();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                translateHeader();
            }
        });
    }

    private void measureHeaderHeight() {
        int height = header.getHeight();
        if (height == 0) {
            // Not laid out yet: waits for the first layout.
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (header.getHeight() > 0) {
                        // Only the first nonzero height is used; later header resizes do not reach
                        // the placeholder.
                        header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setHeightHeader(header.getHeight());
                    }
                }
            });
        } else {
            setHeightHeader(height);
        }
    }

    private void setHeightHeader(int height) {
        heightHeader = height;
        ViewGroup.LayoutParams lp = fakeHeader.getLayoutParams();
        lp.height = heightHeader;
        fakeHeader.setLayoutParams(lp);
        // With a 200 px header and a minimum of 60, this gives -140, so the header rises at most
        // 140 px. A minimum at or above the height gives 0, and the header never moves.
        maxTranslation = Math.min(minHeightHeader, heightHeader) - heightHeader;
        translateHeader();
    }

    private void translateHeader() {
        // Follows the scroll pixel for pixel until the limit is reached.
        header.setTranslationY(Math.max(-scrollView.getScrollY(), maxTranslation));
    }
}
