package com.dorvobex.zp2.overlay;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a public-transport route with start and end markers. Each leg of the route holds its
 * alternative steps: within one city they are parts of the same trip and all are drawn; between
 * cities they are alternatives (e.g. different trains), so only the first of each leg is drawn.
 */
public class TransitOverlay extends RouteOverlay {

    private MassTransitRouteLine routeLine;
    /**
     * Defaults to true, so unless told otherwise every step of every leg is drawn.
     */
    private boolean sameCity = true;

    public TransitOverlay(Context context, BaiduMap baiduMap) {
        super(context, baiduMap);
    }

    public void setData(MassTransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (routeLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (List<MassTransitRouteLine.TransitStep> leg : routeLine.getNewSteps()) {
            // An empty leg adds nothing, and leg.get(0) below would throw on it.
            if (leg.isEmpty()) {
                continue;
            }
            if (sameCity) {
                for (MassTransitRouteLine.TransitStep step : leg) {
                    points.addAll(step.getWayPoints());
                }
            } else {
                // Only the first alternative, so a single trip is drawn between cities.
                points.addAll(leg.get(0).getWayPoints());
            }
        }
        // Blue at alpha 178 of 255, the same colour as driving routes.
        return buildRoute(routeLine.getStarting().getLocation(), routeLine.getTerminal().getLocation(),
                points, lineColor(0, 78, 255));
    }
}
