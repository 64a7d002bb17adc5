package com.dorvobex.zp2.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.dorvobex.zp2.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.Vector;

/**
 * Drives scanning on the main thread: starts the preview, keeps asking for frames for the decode
 * thread until one decodes, keeps the camera focusing, and gives a decoded result to the
 * activity's handleDecode.
 */
public final class CaptureActivityHandler extends Handler {
    private final ScanBarcodeActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public CaptureActivityHandler(final ScanBarcodeActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                activity.getViewfinderView().addPossibleResultPoint(point);
            }
        });
        decodeThread.start();
        // The state starts as SUCCESS because restartPreviewAndDecode acts only from SUCCESS, so
        // the call below requests the first frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                // Focusing goes on only while frames are being decoded.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                // Leaving PREVIEW stops the auto-focus loop, and a later restart_preview can then
                // start decoding again.
                state = State.SUCCESS;
                Bitmap barcode = message.getData().getParcelable(DecodeThread.BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case R.id.decode_failed:
                // Nothing found in that frame: the next one is decoded.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
        }
    }

    /**
     * Stops the preview and the decode thread, and drops decode results still queued.
     */
    public void quitSynchronously() {
        // DONE blocks both loops: auto_focus acts only in PREVIEW, and restart_preview only from
        // SUCCESS.
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // The join waits until the decode looper has quit, so no decode message can arrive
            // after the removals below.
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        // Results the decode thread posted before quitting would otherwise still reach the
        // activity after shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Repeated restart_preview messages while decoding request no extra frames.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }
}
