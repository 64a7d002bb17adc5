// Stand-in for com.qiniu.android.storage.UpProgressHandler (Qiniu android-sdk 7.x).
package com.qiniu.android.storage;

public interface UpProgressHandler {

    void progress(String key, double percent);
}
