// Stand-in for com.baidu.mapapi.search.route.DrivingRouteLine (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: a driving route (see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends RouteStep {
        DrivingStep(List<LatLng> wayPoints) {
            super(wayPoints);
        }
    }

    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        super(starting, terminal, steps);
    }
}
