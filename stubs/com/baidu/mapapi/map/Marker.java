// Stand-in for com.baidu.mapapi.map.Marker (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: a point overlay keeping its position, icon and options as data.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;
    MarkerOptions.MarkerAnimateType animateType;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
