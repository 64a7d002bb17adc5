// Stand-in for com.qiniu.android.storage.UpCompletionHandler (Qiniu android-sdk 7.x).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    void complete(String key, ResponseInfo info, JSONObject response);
}
