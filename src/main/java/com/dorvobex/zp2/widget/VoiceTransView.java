/*
 * Hidden-by-default panel that turns speech into text with the iFlytek SpeechRecognizer and passes
 * each recognized piece to a VoiceTransListener. The caller shows it with show2, calls
 * createRecognizer, and waits for InitListener to set ready and apply the recognizer parameters. A
 * tap on the mic then switches to the listening layout and starts recognition. RecognizerListener
 * callbacks scale the mic background with volume and parse JSON results. They return the view to
 * its idle layout when speech ends, the last result arrives or an error occurs. release cancels
 * and destroys the recognizer.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VoiceTransView extends LinearLayout {
    public interface VoiceTransListener {
        void onResult2(String txt);
    }
    private Context context;
    private VoiceTransListener listener;

    @BindView(R.id.voiceStatus)
    TextView tvStatus;

    @BindView(R.id.voiceTitle)
    TextView tvTitle;

    @BindView(R.id.voiceArrow)
    ImageView ivArrow;

    @BindView(R.id.icMic)
    ImageView ivMic;

    @BindView(R.id.voiceMicView)
    LinearLayout llMicView;

    @BindView(R.id.micBg)
    ImageView ivMicBg;

    private InitListener initListener;
    private RecognizerListener recognizerListener;

    private SpeechRecognizer recognizer;

    /**
     * ready is true only after a successful init; initializing blocks a second createRecognizer
     * while one is pending; speaking is true from the start of speech until its end, the final
     * result or an error.
     */
    private boolean ready = false;
    private boolean initializing = false;
    private boolean speaking = false;
    private boolean shown;

    /**
     * Pixel sizes set in setupListeners from 133 dp and 50 dp; they bound the mic background width
     * in setMicBgWidth.
     */
    private int micBgMaxWidth = 0;
    private int micBgBaseWidth = 0;

    public VoiceTransView(Context context) {
        super(context);
        init(context);
    }

    public VoiceTransView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceTransView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_voice_trans, this);
        ButterKnife.bind(this);
        setVisibility(GONE);
        shown = false;
        setupListeners();
    }

    private void setupListeners() {
        micBgMaxWidth = TUtil.dpToPx(133);
        micBgBaseWidth = TUtil.dpToPx(50);
        initListener = new InitListener() {
            @Override
            public void onInit(int code) {
                initializing = false;
                // A failed init clears both flags, so a later createRecognizer call tries again.
                if (code != 0) {
                    ready = false;
                    Toast.makeText(context, R.string.voice_trans_init_fail, Toast.LENGTH_SHORT).show();
                } else {
                    // Parameters are applied only here, after the engine reports success.
                    ready = true;
                    applyRecognizerParams();
                }
            }
        };
        recognizerListener = new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                setMicBgWidth(i);
            }

            @Override
            public void onBeginOfSpeech() {
                tvStatus.setText(R.string.voice_trans_ing);
                speaking = true;
            }

            @Override
            public void onEndOfSpeech() {
                speaking = false;
                setViewStatus(1);
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                // Each result is forwarded as it arrives; b marks the last one, after which the
                // idle layout returns.
                String txt = parseJsonResult(recognizerResult.getResultString());
                if (listener != null) {
                    listener.onResult2(txt);
                }
                if (b) {
                    speaking = false;
                    setViewStatus(1);
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // Error code 0 is ignored; any other code resets the layout and shows the code in
                // a toast.
                if (speechError.getErrorCode() != 0) {
                    speaking = false;
                    setViewStatus(1);
                    Toast.makeText(context, context.getString(R.string.voice_trans_fail,
                            speechError.getErrorCode()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        };
    }

    /**
     * Guarded by shown, so calling it while visible keeps the current layout instead of resetting
     * it to idle.
     */
    public void show2() {
        if (!shown) {
            setVisibility(VISIBLE);
            shown = true;
            setViewStatus(1);
        }
    }

    public void hide() {
        if (shown) {
            setVisibility(GONE);
            shown = false;
        }
    }

    public void setVoiceTransListener(VoiceTransListener _listener) {
        listener = _listener;
    }

    /**
     * Does nothing once ready or while an init is pending; readiness arrives later through
     * initListener.onInit.
     */
    public void createRecognizer() {
        if (!ready && !initializing) {
            initializing = true;
            recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        }
    }

    /**
     * Acts only during active speech with a ready recognizer; the layout returns to idle before
     * recognition is told to stop.
     */
    public void stopListening() {
        if (ready && speaking) {
            setViewStatus(1);
            recognizer.stopListening();
        }
    }

    public void release() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
    }

    /**
     * 1 is the idle layout with the start prompt, arrow and mic icon. 2 is the listening layout
     * with the finish prompt and the volume view reset to base width. Other values change nothing.
     */
    private void setViewStatus(int index) {
        switch (index) {
            case 1:
                tvTitle.setText(R.string.voice_trans_start);
                ivArrow.setVisibility(VISIBLE);
                ivMic.setVisibility(VISIBLE);
                llMicView.setVisibility(INVISIBLE);
                break;

            case 2:
                tvTitle.setText(R.string.voice_trans_finish);
                ivArrow.setVisibility(INVISIBLE);
                ivMic.setVisibility(INVISIBLE);
                llMicView.setVisibility(VISIBLE);
                tvStatus.setText(R.string.voice_trans_ing);
                setMicBgWidth(0);
                break;
        }
    }

    @OnClick(R.id.icMic)
    void clickMic() {
        // Taps before init succeeds are ignored.
        if (ready) {
            setViewStatus(2);
            recognizer.startListening(recognizerListener);
        }
    }

    @OnClick(R.id.voiceMicView)
    void clickVoice() {
        stopListening();
    }

    private void applyRecognizerParams() {
        // Sets the cloud engine, JSON results and Mandarin Chinese; the JSON form matches what
        // parseJsonResult reads.
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("vad_bos", "3000");
        recognizer.setParameter("vad_eos", "3000");
        recognizer.setParameter("asr_ptt", "1");
        recognizer.setParameter("speech_timeout", "30000");
        recognizer.setParameter("sample_rate", "16000");
        recognizer.setParameter("asr_audio_path", null);
        recognizer.setParameter("audio_source", "1");
    }

    /**
     * Joins the first candidate word of each ws entry;
     * {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab". On malformed input the exception
     * is printed and whatever was joined so far, possibly "", is returned.
     */
    private String parseJsonResult(String jsonString) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(jsonString);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int j = 0; j < words.length(); j++) {
                JSONArray items = words.getJSONObject(j).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret.toString();
    }

    private void setMicBgWidth(int level) {
        // Runs the width change on the Android main thread, whatever thread reports the volume.
        Observable.just(level)
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        updateMicBg((Integer) o);
                    }

                    public void updateMicBg(Integer value) {
                        // Volume is scaled against 30: width = max * level / 30 + base, capped at
                        // max. In dp, level 0 gives 50, level 15 gives about 116.5, and level 30
                        // would give 183, which is capped to 133.
                        float per = value * 1.0f / 30 * 1.0f;
                        int lw = (int) (micBgMaxWidth * per) + micBgBaseWidth;
                        if (lw > micBgMaxWidth) {
                            lw = micBgMaxWidth;
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivMicBg.getLayoutParams();
                        layoutParams.width = lw;
                        ivMicBg.setLayoutParams(layoutParams);
                        ivMicBg.requestLayout();
                    }
                });
    }
}
