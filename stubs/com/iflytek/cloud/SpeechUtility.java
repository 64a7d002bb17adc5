// Stand-in for com.iflytek.cloud.SpeechUtility (iFlytek MSC SDK, not served by Maven Central).
// Plain stand-in: keeps the init parameters; there is no speech cloud to log in to.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
