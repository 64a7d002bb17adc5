// Stand-in for com.iflytek.cloud.RecognizerResult (iFlytek MSC SDK, not served by Maven Central).
// Plain stand-in: the result text in the SDK's JSON form.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
