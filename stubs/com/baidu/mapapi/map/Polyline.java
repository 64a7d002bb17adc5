// Stand-in for com.baidu.mapapi.map.Polyline (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: a line overlay keeping its points, colour and width as data.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    List<LatLng> points;
    int color;
    int width;

    public List<LatLng> getPoints() {
        return points;
    }
}
