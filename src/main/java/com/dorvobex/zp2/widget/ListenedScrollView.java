/*
 * Extends ScrollView to report scroll states (touch scroll, fling, idle), every scroll offset
 * change and reaching the bottom to one registered listener. Touch events track whether a finger
 * is down, and scroll changes with no finger down count as a fling. Idle is found by a delayed
 * handler message that compares a saved position with the current one. Each new movement cancels
 * and reschedules that message, so only one check is pending at a time.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ListenedScrollView extends ScrollView {

    private static final String className = ListenedScrollView.class.getSimpleName();

    /**
     * True from down or move until up or cancel; it decides whether a scroll change is a touch
     * scroll or a fling.
     */
    private boolean isTouching = false;
    /**
     * Position saved when an idle check is scheduled; the check compares the current position
     * against it.
     */
    private int lastScrollY = 0;
    private OnScrollListener scrollListener;
    /**
     * Idle is detected by polling: if the scroll position has not moved a short delay after the last check,
     * scrolling is treated as stopped.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (lastScrollY == getScrollY()) {
                if (null != scrollListener) {
                    scrollListener.onScrollStateChanged(ListenedScrollView.this, OnScrollListener.SCROLL_STATE_IDLE);
                    // The bottom counts as reached when the visible bottom edge meets the scroll
                    // range. With range 2000, height 800 and scrollY 1200, 1200 + 800 >= 2000
                    // holds. This is checked only right after an idle report.
                    if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                        scrollListener.onReachBottom();
                    }
                }
            }
        }
    };

    public ListenedScrollView(Context context) {
        super(context);
    }

    public ListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // Saving the position on release means a lift with no further movement is reported
                // idle after 5 ms. If a fling follows, onScrollChanged replaces this message.
                lastScrollY = getScrollY();
                scrollHandler.removeMessages(0);
                scrollHandler.sendEmptyMessageDelayed(0, 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            if (isTouching) {
                // Only vertical movement counts as a state change; horizontal-only changes still
                // reach onScrollChanged2.
                if (t != oldt) {
                    scrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            } else {
                // Each fling step records the position and restarts the timer, set one display frame
                // beyond 5 ms, so idle fires only after movement stops.
                if (t != oldt) {  // 在滚动
                    scrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_FLING);
                    lastScrollY = t;
                    scrollHandler.removeMessages(0);
                    scrollHandler.sendEmptyMessageDelayed(0, idleCheckDelay());
                }
            }
            // Forwarded on every scroll change whatever the state, but only when a listener is
            // set.
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    /**
     * Delay in ms is 5 plus one frame, rounded up. At 60 Hz, 1000/60 = 16.67 rounds to 17, giving
     * 22; at 120 Hz, 8.33 rounds to 9, giving 14. It falls back to 5 when the view has no display
     * or the rate is not positive.
     */
    private long idleCheckDelay() {
        Display display = getDisplay();
        if (null == display || display.getRefreshRate() <= 0) {
            return 5;
        }
        return 5 + (long) Math.ceil(1000f / display.getRefreshRate());
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        final static int SCROLL_STATE_TOUCH_SCROLL = 1;
        final static int SCROLL_STATE_FLING        = 2;
        final static int SCROLL_STATE_IDLE         = 0;

        void onScrollStateChanged(ListenedScrollView scrollView, int scrollState);

        void onScrollChanged2(int l, int t, int oldl, int oldt);

        void onReachBottom();
    }
}
