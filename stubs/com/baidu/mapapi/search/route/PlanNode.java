// Stand-in for com.baidu.mapapi.search.route.PlanNode (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: an end of a route search, given by its point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
