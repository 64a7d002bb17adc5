/*
 * Camera screen that scans a QR code and submits its text to one of seven server endpoints, chosen
 * by the integer "type" extra; on success it opens WebEditCompleteActivity and closes itself.
 * Camera startup follows the preview surface: onResume opens the camera at once if the surface
 * already exists, and otherwise waits for surfaceCreated. onPause stops the CaptureActivityHandler
 * and closes the camera driver. getHandler, getViewfinderView and drawViewfinder expose the
 * handler and viewfinder to the decode side. handleDecode is the entry point for a decoded Result:
 * it beeps and vibrates, then submits the text.
 */
package com.dorvobex.zp2.page;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;
import com.dorvobex.zp2.zxing.camera.CameraManager;
import com.dorvobex.zp2.zxing.decoding.CaptureActivityHandler;
import com.dorvobex.zp2.zxing.decoding.InactivityTimer;
import com.dorvobex.zp2.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class ScanBarcodeActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.scanBarcodeViewfinder) ViewfinderView vViewFinderView;

    /**
     * Created in initCamera only after the camera driver opens, and set back to null in onPause,
     * so it is non-null only while the camera is running.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * Cleared on each resume when the ringer is silent or vibrate-only; then the beep is neither
     * loaded nor played.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * The values 1 to 7 pick both the title and the submit endpoint; any other value keeps the
     * default title, and submitQrCode then sends nothing.
     */
    private int scanType;
    /**
     * Read only for type 7 and sent as "uuid" alongside the QR code.
     */
    private String jobUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_barcord);
        ButterKnife.bind(this);

        CameraManager.init(getApplication());

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; a missing "type" reads as 0 and falls to the
        // default title.
        scanType = bundle.getInt("type");

        if(scanType == 7){
            jobUuid = bundle.getString("job_uuid");
        }

        String title = getString(R.string.scan_title);

        switch (scanType) {
            case 1:
                title = getString(R.string.scan_edit_resume);
                break;
            case 2:
                title = getString(R.string.scan_ent_reg);
                break;
            case 3:
                title = getString(R.string.scan_ent_auth);
                break;
            case 4:
                title = getString(R.string.scan_create_job);
                break;
            case 5:
                title = getString(R.string.scan_ent_update);
                break;
            case 6:
                title = getString(R.string.scan_ent_center);
                break;
            case 7:
                title = getString(R.string.scan_edit_job);
                break;
        }

        // TitleBar
        tbBar.setup(title, "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scanBarcodePreview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，后面的初始化代码应该写在surfaceCreated()中,
            // 否则在这里初始化相机
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
        }

        // Assigned after initCamera may already have run. On a resume with a live surface, the
        // handler is built from the values left by the previous resume; on the first resume it is
        // built later, in surfaceCreated, and sees these values.
        decodeFormats = null;
        characterSet = "UTF-8";

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal (silent or vibrate) turns the beep off; vibration
        // stays on regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Builds the player only if beeps are allowed and none exists yet, so later resumes reuse
        // the first player.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // The handler is stopped and dropped before the driver closes, so the next initCamera
            // builds a fresh handler for the reopened camera.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
    }

    /**
     * 扫码结果处理
     *
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Feedback fires on every decode, even when the text is empty and only a failure toast
        // follows; non-empty text goes to submitQrCode with no further checks.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();
        if (TextUtils.isEmpty(resultString)) {
            showToast(R.string.scan_barcode_fail);
        } else {
            submitQrCode(resultString);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated callback from opening the camera a second time while the
        // surface flag is already set.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is reset here; the camera itself is closed in onPause.
        hasSurface = false;
    }

    /**
     * 初始化camera
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Both failure types are logged and return before the handler is created, so no
            // decoding runs until the next resume retries.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        // A handler that survives from an earlier call is reused rather than replaced.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    public ViewfinderView getViewfinderView() {
        return vViewFinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        vViewFinderView.drawViewfinder();
    }

    /**
     * 当扫描成功之后的声音
     */
    private void initBeepSound() {
        // If the raw resource fails to load, the player is set back to null and playBeepAndVibrate
        // skips the sound.
        if (playBeep && beepPlayer == null) {
            // Play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays the beep at 10% volume on both the left and right channels.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private static final long VIBRATE_DURATION = 200L;

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION, which is 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play, so the already-prepared player can start again on the next
            // scan.
            mediaPlayer.seekTo(0);
        }
    };

    private void submitQrCode(String qrCode) {
        RequestParams param = new RequestParams();
        param.add("qr_code", qrCode);

        RequestSetting setting = null;

        // Same type-to-purpose mapping as the title switch in onCreate: type 1 edits a resume,
        // types 2, 3, 5 and 6 are company actions, 4 creates a job and 7 edits a job.
        switch (scanType) {
            case 1:
                setting = APIConfig.buildUrl(APIConfig.API.QrModifyResume);
                break;
            case 2:
                setting = APIConfig.buildUrl(APIConfig.API.QrEntReg);
                break;
            case 3:
                setting = APIConfig.buildUrl(APIConfig.API.QrEntAuth);
                break;
            case 4:
                setting = APIConfig.buildUrl(APIConfig.API.QrEntCreateJob);
                break;
            case 5:
                setting = APIConfig.buildUrl(APIConfig.API.QrEntUpdate);
                break;
            case 6:
                setting = APIConfig.buildUrl(APIConfig.API.QrEntCenter);
                break;
            case 7:
                setting = APIConfig.buildUrl(APIConfig.API.QrEditJob);
                param.add("uuid", jobUuid);
                break;
        }

        // For an unknown scanType no request is made and no loader appears; the only feedback is
        // the beep and vibration already given.
        if (setting != null) {
            RequestManager.getInstance().request(setting, param, new RequestCallback() {
                @Override public void onCache(String json) {
                }

                @Override public void onSuccess(HttpResult result, RequestParams params) {
                    // The completion page gets the same type; onSuccess does not hide the loader,
                    // and the activity finishes right after starting the new page.
                    Intent intent = new Intent(ScanBarcodeActivity.this, WebEditCompleteActivity.class);
                    intent.putExtra("type", scanType);
                    startActivity(intent);
                    finish();
                }

                @Override public void onFailure(HttpResult result, RequestParams params) {
                    hideLoading();
                    AppHelper.showRequestError(ScanBarcodeActivity.this, result, R.string.load_fail);
                }

                @Override public void onStart(String url) {
                    showLoading();
                }

                @Override public void onEmpty() {
                    hideLoading();
                    showToast(R.string.http_network_error);
                }
            });
        }
    }
}
