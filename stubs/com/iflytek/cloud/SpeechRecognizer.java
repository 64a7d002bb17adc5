// Stand-in for com.iflytek.cloud.SpeechRecognizer (iFlytek MSC SDK, not served by Maven Central).
// Plain stand-in: there is no microphone or speech cloud. As the SDK does, init and every
// listening session answer later on the main thread, in order. What the recogniser "hears" is only
// what a test gives it through setHeardText (used by the next session): then onBeginOfSpeech,
// onEndOfSpeech and one final onResult in the SDK's JSON ({"ws":[{"cw":[{"w":text}]}]...});
// without it, onBeginOfSpeech and then onError(10118, "no speech").
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** iFlytek's error code for a session in which nobody spoke. */
    public static final int ERROR_NO_SPEECH = 10118;

    private static String heardText;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    /** Test hook: the text the next listening session hears (null: nobody speaks). */
    public static synchronized void setHeardText(String text) {
        heardText = text;
    }

    private static synchronized String takeHeardText() {
        String text = heardText;
        heardText = null;
        return text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
        return recognizer;
    }

    /**
     * Kept but never read; the SDK applies the parameters to its sessions.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        final String text = takeHeardText();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // onVolumeChanged is never called here; the SDK reports the volume repeatedly
                // while it records.
                listener.onBeginOfSpeech();
                if (text == null) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH));
                    return;
                }
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(resultJson(text)), true);
            }
        });
        return 0;
    }

    public void stopListening() {
        // the session's answer is already on its way; stopping ends the recording only
    }

    public void cancel() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private static String resultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
