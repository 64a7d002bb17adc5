/*
 * RelativeLayout that expands from zero height to its content height, or collapses back to hidden,
 * either at once or with a height animation of the configured duration. The expanded flag changes
 * at the start of an animation. The animating flag blocks new animated requests until a Handler
 * callback clears it after the same duration. Animated and immediate calls all write the layout
 * params height, so the view must already have layout params.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ExpandableLayoutItem extends RelativeLayout {

    private boolean animating = false, expanded = false;

    /**
     * Milliseconds used both for the animation and for the delay that clears animating; it is 0
     * until setDuration is called.
     */
    private int duration;


    public ExpandableLayoutItem(Context context) {
        super(context);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private void expandAnimated() {
        expanded = true;

        // 先得测量出合适的高度
        measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Captured before the height is forced to 0, so it holds the full content height that the
        // animation grows to.
        final int targetHeight = getMeasuredHeight();

        // 设置为 0 , 后面通过动画来改变高度
        getLayoutParams().height = 0;

        setVisibility(VISIBLE);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the height returns to WRAP_CONTENT so later content changes
                // resize the view; for example, a 300-pixel target is 150 pixels at half time.
                getLayoutParams().height = (interpolatedTime == 1) ? LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration(duration);
        startAnimation(anim);
    }

    private void collapseAnimated() {
        expanded = false;

        // Uses the last measured height; no new measure is taken before collapsing.
        final int initHeight = getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of being set to height 0; before
                // that, starting from 300 pixels, a quarter of the way through gives 300 - 75 =
                // 225.
                if (interpolatedTime == 1) {
                    setVisibility(GONE);
                    expanded = false;
                } else {
                    // 高度变换
                    getLayoutParams().height = initHeight - (int) (initHeight * interpolatedTime);
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration(duration);
        startAnimation(anim);
    }

    // 立刻展开、收起（无动画）
    public void expandImmediately() {
        if (!isExpanded()) {
            setVisibility(VISIBLE);
            expanded = true;

            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            invalidate();
        }
    }

    /**
     * Unlike expandImmediately, this runs even when the view is already collapsed.
     */
    public void collapseImmediately() {
        getLayoutParams().height = 0;
        invalidate();

        setVisibility(GONE);
        expanded = false;
    }

    public void collapseWithAnimation() {
        // A request that arrives while an animation is running is dropped, not queued.
        if (!animating) {
            collapseAnimated();
            animating = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, duration);
        }
    }

    public void expandWithAnimation() {
        if (!animating) {
            expandAnimated();
            animating = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, duration);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

}
