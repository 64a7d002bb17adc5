package com.dorvobex.zp2.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the camera for the scanner: opens it on a surface, runs the preview, hands single preview
 * frames and auto-focus results to handlers, and knows the framing rectangle on screen and in the
 * preview. On a portrait screen the preview is shown turned by 90 degrees and frames are turned
 * the same way before decoding.
 */
public final class CameraManager {
    /**
     * The framing square's side is 3/4 of the shorter screen edge in pixels, kept within 240..720.
     */
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * There is a single instance. init must run before get, or get returns null.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean previewing;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // One frame per request: the handler is dropped after the frame is sent.
            if (previewHandler != null) {
                previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
                        .sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Focusing is asked for again after a pause.
            if (autoFocusHandler != null) {
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success),
                        AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first context is kept; later calls change nothing.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera and shows its preview on the surface.
     *
     * @throws IOException if the camera cannot be opened or attached to the surface
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null on a device without a back-facing camera.
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            // The screen and preview sizes are worked out on the first open only, then reused for
            // every later open.
            if (!initialized) {
                initialized = true;
                initFromCameraParameters(parameters);
            }
            // The size is set on each open so that each newly opened camera previews at the chosen
            // size.
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            camera.setParameters(parameters);
            if (isPortrait()) {
                // This turns only the shown preview. Frame data stays landscape, which is why
                // buildLuminanceSource turns it.
                camera.setDisplayOrientation(90);
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            // The rectangles are cleared so they are computed again after the next open.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Pending frame and focus requests are dropped so that late callbacks send nothing.
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to the handler as message (arg1 width, arg2 height, obj data).
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // Unless the preview is running, the request is ignored and the handler gets no message.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            // The handler hears the result only after AUTO_FOCUS_INTERVAL_MS. Focusing repeats
            // only if the handler asks again.
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * The centered square, in screen coordinates, where the code is to be placed; null until the
     * camera is open.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                return null;
            }
            // For example, a 1080x1920 screen gives 810, which is capped to 720, so the square
            // spans (180, 600) to (900, 1320).
            int size = Math.min(screenResolution.x, screenResolution.y) * 3 / 4;
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            int left = (screenResolution.x - size) / 2;
            int top = (screenResolution.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in the coordinates of a (turned, on portrait screens) preview frame.
     */
    private Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            // On a portrait screen the dimensions swap, because frames are turned before they are
            // decoded.
            int previewWidth = isPortrait() ? cameraResolution.y : cameraResolution.x;
            int previewHeight = isPortrait() ? cameraResolution.x : cameraResolution.y;
            // For example, with a 1280x720 preview on a 1080x1920 screen, left 180 becomes
            // 180*720/1080 = 120 and top 600 becomes 600*1280/1920 = 400.
            rect.left = rect.left * previewWidth / screenResolution.x;
            rect.right = rect.right * previewWidth / screenResolution.x;
            rect.top = rect.top * previewHeight / screenResolution.y;
            rect.bottom = rect.bottom * previewHeight / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * Luminance of the framed part of a preview frame (YUV, as delivered by the camera); null
     * while the camera is closed.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        if (isPortrait()) {
            // Turns the luminance plane by 90 degrees clockwise, as the preview is shown.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) moves to row x, column height-1-y of an image that is height
                    // wide. For example, with width 4 and height 3, (0, 0) lands at index 2.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        // false means the image is not mirrored horizontally.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private boolean isPortrait() {
        // A square screen counts as landscape.
        return screenResolution.x < screenResolution.y;
    }

    private void initFromCameraParameters(Camera.Parameters parameters) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenResolution = new Point();
        manager.getDefaultDisplay().getSize(screenResolution);
        // Preview sizes are given landscape, so a portrait screen is compared turned.
        int wantWidth = Math.max(screenResolution.x, screenResolution.y);
        int wantHeight = Math.min(screenResolution.x, screenResolution.y);
        // If the camera reports no supported sizes, its current preview size is kept.
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // The distance is the sum of the width and height differences, and on a tie the
                // earlier size stays. For example, for 1920x1080, 1920x1080 scores 0 and 1280x720
                // scores 1000.
                int diff = Math.abs(size.width - wantWidth) + Math.abs(size.height - wantHeight);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        cameraResolution = new Point(best.width, best.height);
    }
}
