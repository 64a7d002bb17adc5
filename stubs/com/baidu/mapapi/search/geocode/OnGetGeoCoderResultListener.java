// Stand-in for com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (Baidu LBS Android SDK, not served by Maven Central).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
