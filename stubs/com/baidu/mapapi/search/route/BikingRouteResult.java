// Stand-in for com.baidu.mapapi.search.route.BikingRouteResult (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the routes found by a biking search (see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {

    List<BikingRouteLine> routeLines;

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
