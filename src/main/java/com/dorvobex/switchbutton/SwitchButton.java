/*
 * Draws an on/off switch itself instead of using a drawable. The constructor sets density-scaled
 * defaults (2 dp margin, 24 dp thumb) and lets XML attributes override them and the colors.
 * onMeasure asks for room for two thumbs side by side plus margins and padding; onDraw fits the
 * track inside the padding, colors it by checked state and places the thumb inside it. setChecked
 * and drawableStateChanged trigger a redraw when the state or the pressed look changes.
 */
package com.dorvobex.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.dorvobex.zp2.R;

/**
 * On/off switch drawn as a rounded track with a thumb: the thumb sits on the right over the on
 * color when checked, on the left over the off color when not. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final RectF thumb = new RectF();

    private int onColor = 0xFF49C5A6;
    private int offColor = 0xFFE3E3E3;
    private int thumbColor = 0xFFFFFFFF;
    private int thumbPressedColor = 0xFFF2F2F2;
    /**
     * Negative means no radius was given; onDraw then uses half the track height, which rounds the
     * ends fully.
     */
    private float radius = -1;
    private float thumbMargin;
    private float thumbWidth, thumbHeight;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, e.g. density 2 gives a 4 px margin and 48 px thumb.
        thumbMargin = 2 * density;
        thumbWidth = thumbHeight = 24 * density;
        if (attrs != null) {
            // Attributes are read only when the view comes from XML; code-built views keep the
            // defaults.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
            onColor = a.getColor(R.styleable.SwitchButton_kswOnColor, onColor);
            offColor = a.getColor(R.styleable.SwitchButton_kswOffColor, offColor);
            thumbColor = a.getColor(R.styleable.SwitchButton_kswThumbColor, thumbColor);
            thumbPressedColor = a.getColor(R.styleable.SwitchButton_kswThumbPressedColor, thumbPressedColor);
            radius = a.getDimension(R.styleable.SwitchButton_kswRadius, radius);
            thumbMargin = a.getDimension(R.styleable.SwitchButton_kswThumb_margin, thumbMargin);
            thumbWidth = a.getDimension(R.styleable.SwitchButton_kswThumb_width, thumbWidth);
            thumbHeight = a.getDimension(R.styleable.SwitchButton_kswThumb_height, thumbHeight);
            a.recycle();
        }
        // Clickable so a tap reaches CompoundButton's toggle.
        setClickable(true);
        setFocusable(true);
        // The button draws itself; no default check mark or background.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With density 2 the wanted size is 48*2 + 4*2 = 104 wide and 48 + 8 = 56 high, plus
        // padding.
        int width = (int) (thumbWidth * 2 + thumbMargin * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (thumbHeight + thumbMargin * 2) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent fixes the size or caps it lower.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // E.g. a 56 px high track gets a 28 px corner radius when none was set.
        float trackRadius = radius >= 0 ? radius : track.height() / 2;
        paint.setColor(isChecked() ? onColor : offColor);
        canvas.drawRoundRect(track, trackRadius, trackRadius, paint);

        // The thumb is capped at half the track minus the margin so both of its positions fit even
        // in a narrow view.
        float thumbW = Math.min(thumbWidth, track.width() / 2 - thumbMargin);
        // Thumb height follows the track; thumbHeight only affects the measured height.
        float thumbH = track.height() - thumbMargin * 2;
        // With a track from 0 to 104, margin 4 and thumb 48, checked puts the left edge at 104 - 4
        // - 48 = 52, unchecked at 4.
        float left = isChecked() ? track.right - thumbMargin - thumbW : track.left + thumbMargin;
        thumb.set(left, track.top + thumbMargin, left + thumbW, track.top + thumbMargin + thumbH);
        // Keeps thumb corners concentric with the track, never below 0.
        float thumbRadius = Math.max(0, trackRadius - thumbMargin);
        paint.setColor(isPressed() ? thumbPressedColor : thumbColor);
        canvas.drawRoundRect(thumb, thumbRadius, thumbRadius, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressing changes the thumb color, so the view is redrawn on every state change.
        invalidate();
    }
}
