// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: a named place near a reverse-geocoded point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;
}
