// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the address and nearby places found for a point (see GeoCoder).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    String address;
    List<PoiInfo> poiList;

    public String getAddress() {
        return address;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
