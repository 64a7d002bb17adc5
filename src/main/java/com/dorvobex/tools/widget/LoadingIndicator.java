/*
 * Draws three dots centred in the indicator's bounds, each scaled by its entry in scales, and
 * animates those entries with one looping animator per dot. Each animator update writes its dot's
 * scale and asks for a redraw, and draw reads the array on the next frame.
 */
package com.dorvobex.tools.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

import java.util.ArrayList;

/**
 * Three dots in a row that shrink and grow one after another.
 */
public class LoadingIndicator extends Indicator {

    private static final int DOTS = 3;

    private final float[] scales = {1f, 1f, 1f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float gap = 4;
        // Fits three diameters plus two 4-pixel gaps into the shorter side: for a 100×60 view, (60
        // - 8) / 6 ≈ 8.67.
        float radius = (Math.min(getWidth(), getHeight()) - gap * (DOTS - 1)) / (DOTS * 2);
        float y = getHeight() / 2f;
        // x is the centre of the first dot, one step (diameter plus gap) left of the middle, so
        // the middle dot sits exactly at the centre.
        float x = getWidth() / 2f - (radius * 2 + gap);
        for (int i = 0; i < DOTS; i++) {
            canvas.save();
            canvas.translate(x + (radius * 2 + gap) * i, y);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<ValueAnimator>();
        for (int i = 0; i < DOTS; i++) {
            final int index = i;
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // Delays of 120, 240 and 360 ms stagger the dots so they pulse left to right; each
            // goes from full size to 0.3 and back over 750 ms.
            animator.setStartDelay(120 * (i + 1));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(animator);
        }
        return animators;
    }
}
