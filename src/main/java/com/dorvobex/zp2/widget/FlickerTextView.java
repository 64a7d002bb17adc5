/*
 * TextView that counts up from zero to a target number, shown either as a two-decimal float or as
 * an integer. The animators drive the floatVal and intVal properties by name, so each frame calls
 * setFloatVal or setIntVal, which store the value and rewrite the text.
 */
package com.dorvobex.zp2.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import java.text.DecimalFormat;

public class FlickerTextView extends TextView {

    private float floatVal;
    private int intVal;

    public FlickerTextView(Context context) {
        super(context);
    }

    public FlickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getFloatVal() {
        return floatVal;
    }

    public void setFloatVal(float floatVal) {
        this.floatVal = floatVal;

        // Always prints two decimals, so 3.14159 shows as "3.14"; values below 1 get no leading
        // zero, so 0.5 shows as ".50".
        DecimalFormat df = new DecimalFormat("###.00");

        setText(df.format(floatVal));
    }

    public int getIntVal() {
        return intVal;
    }

    public void setIntVal(int intVal) {
        this.intVal = intVal;

        setText(String.valueOf(intVal));

    }

    public void animateFloat(float toVal, long duration) {
        ObjectAnimator floatAnim = ObjectAnimator.ofFloat(this, "floatVal", 0, toVal);

        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(duration);
        // Both animations start from 0 whatever the current value is, and they speed up toward the
        // end.
        anim.setInterpolator(new AccelerateInterpolator());
        anim.playTogether(floatAnim);
        anim.start();
    }

    public void animateInt(int toVal, long duration) {
        ObjectAnimator intAnim = ObjectAnimator.ofInt(this, "intVal", 0, toVal);

        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.playTogether(intAnim);
        anim.start();
    }

}
