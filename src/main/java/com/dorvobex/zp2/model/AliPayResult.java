package com.dorvobex.zp2.model;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2: resultStatus ("9000" is success) and result.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A key missing from the map leaves its field null. A null map throws here.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

}
