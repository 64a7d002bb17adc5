/*
 * Owns the looper thread that decoding runs on, and the hint table given to its DecodeHandler. The
 * constructor fills the hints on the caller's thread. run then prepares a looper, creates the
 * handler on this thread, releases the latch and loops until a quit message stops it. getHandler
 * blocks its callers until that handler exists, so the capture handler can request frames right
 * after start().
 */
package com.dorvobex.zp2.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Thread with its own looper on which preview frames are decoded. With no formats given it looks
 * for QR codes, Data Matrix and the common 1D formats.
 */
final class DecodeThread extends Thread {
    /**
     * Key under which DecodeHandler stores the thumbnail bitmap and the capture handler reads it
     * back.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final ScanBarcodeActivity activity;
    private final Hashtable<DecodeHintType, Object> hints;
    /**
     * Counted down once in run, after handler is assigned; awaiting it in getHandler also makes
     * that assignment visible to the waiting thread.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(ScanBarcodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.activity = activity;
        // Holds at most three hints: the formats, the optional character set and the point
        // callback.
        hints = new Hashtable<>(3);
        // A null or empty list falls back to the default set below; a non-empty vector from the
        // caller is used as it is.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.CODE_93);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.ITF);
            decodeFormats.add(BarcodeFormat.CODABAR);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The callback is invoked on the decode thread while a frame is decoded; here it feeds
        // ViewfinderView.addPossibleResultPoint, which is synchronized.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Waits until the thread's handler exists.
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
