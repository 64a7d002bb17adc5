/*
 * Stands in for the camera scan. It calls surfaceCreated on the preview's holder and then posts
 * decode_succeeded to the activity's handler with a ZXing Result holding only the text and the
 * QR_CODE format. The first test starts the scanner from the resume page, expects the backend to
 * link the code to t-1001 and the completion page to open, and expects that page's button to
 * broadcast ACTION_QR_RELOAD_RESUME. The second expects an empty code and a code already used to
 * be refused with toasts.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Message;
import android.view.SurfaceView;

import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.dorvobex.zp2.page.WebEditCompleteActivity;
import com.dorvobex.zp2.page.talent.ResumeManagerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E2: a code scanned on the phone lets the web page edit the resume; the app reloads it when done. */
public class ScanBarcodeTest extends AppTest {

    /** The phone is on vibrate: the scanner vibrates instead of beeping. */
    @Before
    public void phoneOnVibrate() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    /** Opens the camera on the preview surface and plays the camera: the decoder reads the code. */
    private static void scan(ScanBarcodeActivity scan, String code) throws Exception {
        SurfaceView preview = scan.findViewById(R.id.scanBarcodePreview);
        // surfaceCreated is called by hand because no real surface callback happens here.
        scan.surfaceCreated(preview.getHolder());
        // The message goes straight to the activity's handler, so decoding is skipped.
        Message.obtain(scan.getHandler(), R.id.decode_succeeded,
                new Result(code, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        settle();
    }

    @Test
    public void scannedCodeOpensTheCompletionPageWhichReloadsTheResume() throws Exception {
        login("13800000001", "talent123");
        ResumeManagerActivity resume = launch(ResumeManagerActivity.class, new Intent());
        // The title bar's image button must start the scanner with type 1.
        click(resume.findViewById(R.id.title_bar).findViewById(R.id.imgBtn));
        Intent started = nextStarted(resume);
        assertEquals(1, started.getIntExtra("type", 0));

        ScanBarcodeActivity scan = launch(ScanBarcodeActivity.class, started);
        scan(scan, "zp2-login-7f3a");
        Intent done = nextStarted(scan);
        // The backend records which user scanned the code, here t-1001, and the scanner finishes
        // after starting the completion page.
        assertEquals("t-1001", backend.qrUser("zp2-login-7f3a"));
        assertTrue(scan.isFinishing());

        WebEditCompleteActivity complete = launch(WebEditCompleteActivity.class, done);
        // The broadcast count is taken before the click, so only broadcasts sent from here on are
        // examined.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        click(complete.findViewById(R.id.editComplete));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // an answer of the resume page still on its way may broadcast too; the reload is among what the click sent
        List<String> actions = new ArrayList<>();
        for (Intent i : sent.subList(before, sent.size())) {
            actions.add(i.getAction());
        }
        assertTrue(actions.toString(), actions.contains("com.dorvobex.zp2.ACTION_QR_RELOAD_RESUME"));
        assertTrue(complete.isFinishing());
    }

    @Test
    public void emptyOrUsedCodesAreRefused() throws Exception {
        login("13800000001", "talent123");
        Intent intent = new Intent().putExtra("type", 1);
        ScanBarcodeActivity first = launch(ScanBarcodeActivity.class, intent);
        // An empty code must produce the scan_barcode_fail toast. The same activity then accepts a
        // new code and starts a screen, which marks "zp2-login-1111" as used.
        scan(first, "");
        assertEquals(first.getString(R.string.scan_barcode_fail), ShadowToast.getTextOfLatestToast());
        scan(first, "zp2-login-1111");
        nextStarted(first);

        // A second scanner reading the same code gets the "二维码已使用" toast. The toast is awaited
        // because it follows the server's answer, and no screen may be started.
        ScanBarcodeActivity again = launch(ScanBarcodeActivity.class, intent);
        scan(again, "zp2-login-1111");
        waitUntil(() -> "二维码已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
