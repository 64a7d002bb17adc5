/*
 * Runs on the decode thread's looper. Each decode message carries a preview frame's bytes, with
 * its width in arg1 and its height in arg2. The camera manager crops the frame to a luminance
 * source, which is binarized and passed to a single MultiFormatReader reused for every frame. The
 * outcome goes back to the activity's handler as decode_succeeded, with the Result in obj and a
 * thumbnail bitmap under BARCODE_BITMAP, or as decode_failed with no payload. A quit message ends
 * this looper, which lets the thread's run method return.
 */
package com.dorvobex.zp2.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.dorvobex.zp2.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Decodes preview frames on the decode thread and reports decode_succeeded (with the result and a
 * greyscale picture of the framed area) or decode_failed to the activity's handler.
 */
final class DecodeHandler extends Handler {
    private final ScanBarcodeActivity activity;
    /**
     * Built once per handler with the thread's hints, so every frame is decoded by the same reader
     * and decodeWithState uses those hints without setting them again.
     */
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(ScanBarcodeActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Looper.myLooper() is the decode thread's looper because this handler was created
                // there; quitting it lets Looper.loop in DecodeThread.run return, which is what
                // the join in quitSynchronously waits for.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        // A null source skips decoding and leaves rawResult null, so the frame is reported as
        // failed and the capture handler asks for the next one.
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                // A frame with no readable barcode throws a ReaderException, which leaves
                // rawResult null.
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // nothing found in this frame
            } finally {
                // The reset is in finally, so the reader's state from this frame is cleared
                // whether or not it decoded.
                multiFormatReader.reset();
            }
        }

        Handler handler = activity.getHandler();
        // With no activity handler the result is dropped, and this path requests no further frame.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // renderThumbnail returns int pixels of the cropped area, so the bitmap is built at
            // the thumbnail's width and height; it travels in the data bundle, while the Result
            // travels in obj.
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // The capture handler answers this empty message by requesting the next preview frame.
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }
}
