// Stand-in for com.baidu.mapapi.search.route.MassTransitRouteResult (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the routes found by a public-transport search, with its two ends (see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {

    List<MassTransitRouteLine> routeLines;
    TransitResultNode origin;
    TransitResultNode destination;

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }

    public TransitResultNode getOrigin() {
        return origin;
    }

    public TransitResultNode getDestination() {
        return destination;
    }
}
