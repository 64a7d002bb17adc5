// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeOption (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the point to reverse-geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
