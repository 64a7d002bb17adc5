// Stand-in for com.qiniu.android.storage.UpCancellationSignal (Qiniu android-sdk 7.x).
package com.qiniu.android.storage;

public interface UpCancellationSignal {

    boolean isCancelled();
}
