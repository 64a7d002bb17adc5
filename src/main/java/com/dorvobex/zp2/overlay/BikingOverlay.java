/*
 * Turns a cycling route line into map overlay options. setData stores the line; getOverlayOptions,
 * which RouteOverlay.addToMap calls, joins every step's way points in order and passes them with
 * the start and terminal locations to buildRoute, drawn in green.
 */
package com.dorvobex.zp2.overlay;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a cycling route: the line through every step's points, with start and end markers.
 */
public class BikingOverlay extends RouteOverlay {

    private BikingRouteLine routeLine;

    public BikingOverlay(Context context, BaiduMap baiduMap) {
        super(context, baiduMap);
    }

    public void setData(BikingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        // Without data the list stays empty, so addToMap only clears the old route.
        if (routeLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (BikingRouteLine.BikingStep step : routeLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        return buildRoute(routeLine.getStarting().getLocation(), routeLine.getTerminal().getLocation(),
                points, lineColor(88, 208, 0));
    }
}
