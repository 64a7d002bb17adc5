// Stand-in for com.tencent.tauth.UiError (Tencent QQ open SDK, not served by Maven Central).
// Named by IUiListener.onError: the stand-in reports one for a share that lacks what QQ needs.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
