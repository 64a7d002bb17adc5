// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: there is no native map engine to start, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
