/*
 * Scroll view that limits its own height to half the display height and measures its width as the
 * parent asks, so short content stays short and taller content scrolls.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.dorvobex.tools.base.AppContext;

public class AutoSizeScrollView extends ScrollView {
    private Context context;

    public AutoSizeScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public AutoSizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AutoSizeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            // Uses the application context from AppContext rather than the stored view context;
            // any exception here leaves the parent's height spec in place.
            WindowManager w = (WindowManager) AppContext.getInstance().getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display d = w.getDefaultDisplay();
            DisplayMetrics m = new DisplayMetrics();
            d.getMetrics(m);
            // AT_MOST replaces the parent's height constraint: a 1920-pixel-tall display caps the
            // view at 960 pixels, and integer division rounds odd heights down.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(m.heightPixels/2, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
