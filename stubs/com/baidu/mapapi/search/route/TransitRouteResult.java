// Stand-in for com.baidu.mapapi.search.route.TransitRouteResult (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: only named by OnGetRoutePlanResultListener; the app never makes this search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
