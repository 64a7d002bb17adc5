// Stand-in for com.baidu.mapapi.map.Overlay (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: an item on a BaiduMap's overlay list; remove() takes it off that list.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    Bundle extraInfo;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
