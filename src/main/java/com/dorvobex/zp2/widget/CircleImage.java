/*
 * Draws the view's drawable as a circle that fills the smaller side of the padded area, scaled to
 * cover that circle and centered, then strokes up to two rings around it. The three border
 * attributes are read once, in the styled constructor. onDraw converts the drawable to a bitmap,
 * shrinks the image radius by one thickness for each colored border, then draws the image and the
 * rings from the inside out. The one-argument constructor reads no attributes, so it draws no
 * borders.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvobex.zp2.R;

/**
 * ImageView that shows its image center-cropped into a circle, optionally ringed by an inner and
 * an outer border of border_thickness each.
 */
public class CircleImage extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw; setScale resets it before the translation is applied.
     */
    private final Matrix shaderMatrix = new Matrix();
    private int borderThickness;
    private int borderInsideColor;
    private int borderOutsideColor;

    public CircleImage(Context context) {
        super(context);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImage);
        // Thickness and both colors default to 0. In onDraw, a color of 0 counts as no border.
        borderThickness = a.getDimensionPixelSize(R.styleable.CircleImage_border_thickness, 0);
        borderInsideColor = a.getColor(R.styleable.CircleImage_border_inside_color, 0);
        borderOutsideColor = a.getColor(R.styleable.CircleImage_border_outside_color, 0);
        a.recycle();
        // A stroke is centered on the circle's path, so a ring drawn at radius r covers half a
        // thickness on each side of r.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
    }

    /**
     * super.onDraw is never called, so the ImageView's scale type and its own drawing do not
     * apply; the bitmap shader does all of the image drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no drawable or no room left inside the padding.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Example: a 100 by 80 view with no padding gives cx 50, cy 40 and radius 40.
        float radius = Math.min(width, height) / 2f;

        // Each coloured border takes one thickness from the outside of the circle.
        int borders = (borderInsideColor != 0 ? 1 : 0) + (borderOutsideColor != 0 ? 1 : 0);
        // With both colors set and a thickness of 4, borders is 2 and imageRadius is 40 - 8 = 32.
        float imageRadius = radius - borders * borderThickness;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Taking the larger ratio makes the bitmap cover the whole circle. A 200 by 100 bitmap
        // with imageRadius 32 gives max(0.32, 0.64) = 0.64, which scales it to 128 by 64; it is
        // then shifted so its middle lands on cx, cy.
        float scale = Math.max(imageRadius * 2 / bitmap.getWidth(), imageRadius * 2 / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);

        // The first ring sits half a thickness outside the image: 32 + 2 = 34, covering 32 to 36.
        // The outer ring then moves out one full thickness to 38, covering 36 to 40, the edge of
        // radius.
        float ring = imageRadius + borderThickness / 2f;
        if (borderInsideColor != 0 && borderThickness > 0) {
            borderPaint.setColor(borderInsideColor);
            canvas.drawCircle(cx, cy, ring, borderPaint);
            ring += borderThickness;
        }
        // If only the outside color is set, its ring takes the inner position, because ring was
        // never advanced.
        if (borderOutsideColor != 0 && borderThickness > 0) {
            borderPaint.setColor(borderOutsideColor);
            canvas.drawCircle(cx, cy, ring, borderPaint);
        }
    }

    /**
     * A BitmapDrawable gives its bitmap directly. Any other drawable is rendered on each call into
     * a new ARGB_8888 bitmap at its intrinsic size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable without an intrinsic size, such as a ColorDrawable, yields null, and onDraw
        // then draws nothing.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
