// Stand-in for com.baidu.mapapi.search.route.TransitResultNode (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: an end of a public-transport search with the id of its city.
package com.baidu.mapapi.search.route;

public class TransitResultNode {

    private final int cityId;

    TransitResultNode(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }
}
