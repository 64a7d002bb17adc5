// Stand-in for com.qiniu.android.common.Zone (Qiniu android-sdk 7.x; the real SDK uploads only to
// Qiniu's cloud, which can't be had here).
// Small working replacement: every zone's upload host is the backend replacement (see UploadManager).
package com.qiniu.android.common;

public final class Zone {

    public static final Zone zone0 = new Zone();

    private Zone() {
    }
}
