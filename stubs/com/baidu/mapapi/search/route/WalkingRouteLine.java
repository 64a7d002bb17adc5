// Stand-in for com.baidu.mapapi.search.route.WalkingRouteLine (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: a walking route (see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public static class WalkingStep extends RouteStep {
        WalkingStep(List<LatLng> wayPoints) {
            super(wayPoints);
        }
    }

    WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps) {
        super(starting, terminal, steps);
    }
}
