// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK; a billing service that can't be had here).
// Plain billing stand-in: payV2 answers as Alipay does when the user cancels (resultStatus 6001):
// nothing is ever paid. Only a test's own call to setNextResult may make the next payV2 answer
// otherwise (e.g. resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the answer of the next payV2 call only (keys resultStatus, result, memo). */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = new HashMap<String, String>(nextResult);
                nextResult = null;
                return result;
            }
        }
        // orderInfo is ignored here; the real SDK sends it to Alipay.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
