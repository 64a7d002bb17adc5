/*
 * Paints the scanning overlay from the camera manager's framing rectangle, then re-posts a redraw
 * of only that area every ANIMATION_DELAY milliseconds, so the laser line blinks without
 * repainting the whole view. Possible result points arrive from the decode thread through
 * addPossibleResultPoint. onDraw swaps the point list under the same lock, draws the new points
 * large and the previous batch small and faint. As a result, each point is shown in at most two
 * draws.
 */
package com.dorvobex.zp2.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens all but the framing rectangle, outlines it, sweeps a
 * blinking laser line across its middle and shows the possible result points the decoder found.
 */
public final class ViewfinderView extends View {
    /**
     * Eight alpha steps that rise to full and fall back, one step per draw, so one blink takes
     * eight redraws, about 800 ms at ANIMATION_DELAY.
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long ANIMATION_DELAY = 100L;
    /**
     * Points from the previous draw use half of this value, 0x50.
     */
    private static final int POINT_ALPHA = 0xA0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final int resultPointColor;
    private int scannerAlpha;
    /**
     * Filled by the decode thread and swapped out by onDraw, both under this view's lock.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<>(5);
    /**
     * The points drawn by the previous onDraw, kept so they are drawn once more, faintly; null
     * when that draw had none.
     */
    private List<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.green);
        resultPointColor = getResources().getColor(R.color.possible_result_points);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // Without a rectangle nothing is drawn, and because the next redraw is only posted at the
        // end, the animation stops until something else invalidates the view.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setColor(maskColor);
        // Four mask rectangles: full-width bands above and below the frame, and side pieces
        // between them; the +1 offsets start the mask one pixel past frame.right and frame.bottom.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(frameColor);
        paint.setAlpha(255);
        // The outline is two pixels thick on each side: top, left, right and bottom bars that meet
        // at the corners.
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

        // The laser line blinks by stepping through the alpha values.
        paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        // The index wraps around, e.g. after index 7 (alpha 64) it returns to 0 (alpha 0).
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
        // The line is three rows high, from middle-1 to middle+2; a frame with top 100 and height
        // 200 gives middle 200 and rows 199 to 201.
        int middle = frame.height() / 2 + frame.top;
        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

        List<ResultPoint> currentPossible;
        List<ResultPoint> currentLast;
        synchronized (this) {
            currentPossible = possibleResultPoints;
            currentLast = lastPossibleResultPoints;
            // An empty batch clears the last set, so faint points are drawn once more and then
            // vanish; a non-empty batch becomes the last set and a new list collects later points.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
            }
        }
        paint.setColor(resultPointColor);
        paint.setAlpha(255);
        for (ResultPoint point : currentPossible) {
            // The point is added to frame.left and frame.top, so its coordinates are taken
            // relative to the framing rectangle.
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
        }
        if (currentLast != null) {
            paint.setAlpha(POINT_ALPHA / 2);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
            }
        }

        // Only the framing rectangle is redrawn for the animation.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * Redraws the whole view, unlike the frame-only redraws posted by onDraw.
     */
    public void drawViewfinder() {
        invalidate();
    }

    /**
     * Called from the decode thread.
     */
    public synchronized void addPossibleResultPoint(ResultPoint point) {
        // Runs on the decode thread; the lock keeps the add from racing with the list swap in
        // onDraw.
        possibleResultPoints.add(point);
    }
}
