// Stand-in for com.wang.avi.AVLoadingIndicatorView (AVLoadingIndicatorView 2.x, not served by Maven Central).
// Plain stand-in: a View that keeps the indicator set on it and draws it; visibility is the
// View's own. It does not run the indicator's animation (no endless animators on a test's main
// looper).
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private Indicator indicator;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            this.indicator.setCallback(null);
        }
        this.indicator = indicator;
        indicator.setCallback(this);
        // Here and on resize the indicator fills the whole view; the library fits it inside the
        // padding, keeping its aspect ratio.
        indicator.setBounds(0, 0, getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indicator != null) {
            indicator.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) {
            indicator.draw(canvas);
        }
    }
}
