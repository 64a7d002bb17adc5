// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeOption (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the city and address to geocode.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
