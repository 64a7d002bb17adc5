/*
 * Turns a driving route line into map overlay options. setData keeps the line until
 * getOverlayOptions, called from RouteOverlay.addToMap, chains all steps' way points in order and
 * gives them with the start and terminal locations to buildRoute, drawn in blue.
 */
package com.dorvobex.zp2.overlay;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route: the line through every step's points, with start and end markers.
 */
public class DrivingOverlay extends RouteOverlay {

    private DrivingRouteLine routeLine;

    public DrivingOverlay(Context context, BaiduMap baiduMap) {
        super(context, baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (routeLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        // Points are appended step after step; with fewer than two in all, buildRoute adds only
        // the two markers.
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        return buildRoute(routeLine.getStarting().getLocation(), routeLine.getTerminal().getLocation(),
                points, lineColor(0, 78, 255));
    }
}
