// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the point found for an address (see GeoCoder).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    LatLng location;
    String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
