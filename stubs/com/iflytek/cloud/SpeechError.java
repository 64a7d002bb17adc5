// Stand-in for com.iflytek.cloud.SpeechError (iFlytek MSC SDK, not served by Maven Central).
package com.iflytek.cloud;

public class SpeechError {

    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
