// Stand-in for com.baidu.mapapi.search.core.RouteNode (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: a route's start or end point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {

    private final LatLng location;

    public RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
