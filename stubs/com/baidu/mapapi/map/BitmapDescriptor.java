// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: names the drawable resource a marker shows.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
