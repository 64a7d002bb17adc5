// Stand-in for com.baidu.mapapi.search.route.DrivingRouteResult (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the routes found by a driving search (see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    List<DrivingRouteLine> routeLines;

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
