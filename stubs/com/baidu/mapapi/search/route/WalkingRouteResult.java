// Stand-in for com.baidu.mapapi.search.route.WalkingRouteResult (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the routes found by a walking search (see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

    List<WalkingRouteLine> routeLines;

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
