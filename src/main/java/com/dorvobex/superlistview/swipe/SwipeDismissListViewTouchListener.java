/*
 * Turns the touch events a ListView receives into a sideways swipe of one row. On down it records
 * the raw start point and, if the callback allows it, the row's view; on move it claims the
 * gesture once the finger travels far enough sideways, cancels the list's own handling and makes
 * the row follow the finger while fading; on up it slides the row out and reports its position, or
 * animates it back. The scroll listener from makeScrollListener shares the paused flag, which
 * blocks swipes while the user drags the list. Per-gesture state is cleared after every up or
 * cancel.
 */
package com.dorvobex.superlistview.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets a row of a ListView be swiped sideways; a row dragged past half the list width slides out
 * and is reported to the callback, a shorter drag springs back.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {
    private final ListView listView;
    private final OnSwipeDismissCallback callback;
    private final int slop;
    private final long animationTime;

    private float downX, downY;
    private boolean swiping;
    private boolean paused;
    /**
     * INVALID_POSITION while no gesture is tracked or the finger went down outside any row.
     */
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;

    public SwipeDismissListViewTouchListener(ListView listView, OnSwipeDismissCallback callback) {
        this.listView = listView;
        this.callback = callback;
        // Distance in pixels the finger must travel sideways before the gesture counts as a swipe.
        slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        // Duration in milliseconds of both the slide-out and the spring-back animations.
        animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Swiping is paused while the list scrolls.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll pauses swiping; reaching idle or fling sets the flag
                // back to false.
                paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (paused) {
                    return false;
                }
                downX = event.getRawX();
                downY = event.getRawY();
                // The row is looked up with coordinates relative to the list, while the deltas
                // below use raw screen coordinates.
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                downView = null;
                if (downPosition != ListView.INVALID_POSITION && callback.canDismiss(downPosition)) {
                    // The child index is the adapter position minus the first visible position,
                    // e.g. position 12 with 10 first visible gives child 2.
                    downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                }
                // Returning false lets the list still see the down event, so it can scroll or
                // handle a click as usual.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (downView == null || paused) {
                    break;
                }
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // The swipe starts only when the sideways move beats the slop and the vertical
                // move is under half of it, e.g. with slop 16, deltaX 40 and deltaY 15 start a
                // swipe but deltaY 25 does not.
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Keeps the list's parents from taking over the gesture once it is a swipe.
                    listView.requestDisallowInterceptTouchEvent(true);
                    // Stops the list from treating the gesture as a click or scroll.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    // Opacity falls in step with the drag: half the list width gives 0.5, and it
                    // stays at 0 beyond the full width.
                    downView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / listView.getWidth()));
                    // Consuming the move keeps the list from scrolling while the row follows the
                    // finger.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (downView == null) {
                    break;
                }
                float deltaX = event.getRawX() - downX;
                final View swipedView = downView;
                // Copied before reset clears the fields, because the animation callback runs
                // later.
                final int position = downPosition;
                // The list width is halved with integer division, e.g. a width of 1080 dismisses
                // at a drag of 541 or more and springs back at 540 or less.
                if (swiping && Math.abs(deltaX) > listView.getWidth() / 2) {
                    // The row leaves on the side it was dragged toward.
                    swipedView.animate().translationX(deltaX > 0 ? listView.getWidth() : -listView.getWidth())
                            .alpha(0).setDuration(animationTime).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clearing the listener stops later animations on this reused row from
                            // triggering another dismissal.
                            swipedView.animate().setListener(null);
                            // The row view is recycled by the list, so it is put back in place.
                            swipedView.setTranslationX(0);
                            swipedView.setAlpha(1);
                            // The callback always gets a one-element array with the position taken
                            // at down.
                            callback.onDismiss(listView, new int[]{position});
                        }
                    });
                } else if (swiping) {
                    swipedView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                // Read before reset; returning true consumes the up so a swipe does not also act
                // as a click.
                boolean wasSwiping = swiping;
                reset();
                return wasSwiping;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (downView != null && swiping) {
                    // A cancelled swipe springs back the same way a short drag does.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                reset();
                break;
            }
        }
        return false;
    }

    /**
     * Leaves paused and the start coordinates alone; the next down overwrites the coordinates.
     */
    private void reset() {
        downView = null;
        downPosition = ListView.INVALID_POSITION;
        swiping = false;
    }
}
