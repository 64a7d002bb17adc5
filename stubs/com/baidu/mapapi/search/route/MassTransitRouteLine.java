// Stand-in for com.baidu.mapapi.search.route.MassTransitRouteLine (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: a public-transport route (see RoutePlanSearch). As in the SDK, its legs are
// getNewSteps(): one list per leg, holding that leg's alternative steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {
        TransitStep(List<LatLng> wayPoints) {
            super(wayPoints);
        }
    }

    private final List<List<TransitStep>> newSteps;

    MassTransitRouteLine(RouteNode starting, RouteNode terminal, List<List<TransitStep>> newSteps) {
        super(starting, terminal, null);
        this.newSteps = newSteps;
    }

    public List<List<TransitStep>> getNewSteps() {
        return newSteps;
    }
}
