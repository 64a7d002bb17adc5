// Stand-in for com.qiniu.android.http.ResponseInfo (Qiniu android-sdk 7.x).
// Small working replacement: the outcome of one upload request (see UploadManager). As in the SDK,
// statusCode -1 is a network error and -2 a cancelled upload.
package com.qiniu.android.http;

public final class ResponseInfo {

    public static final int NetworkError = -1;
    public static final int Cancelled = -2;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
