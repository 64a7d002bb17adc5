// Stand-in for com.baidu.mapapi.search.route.RoutePlanSearch (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: there is no route server, so every route is worked out from the two nodes
// alone: one straight line from start to end, delivered later on the main thread as the SDK does.
// For public transport, a node's city id is its 0.5-degree grid cell.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed = false;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
        steps.add(new WalkingRouteLine.WalkingStep(line(option.from, option.to)));
        result.routeLines = Collections.singletonList(
                new WalkingRouteLine(node(option.from), node(option.to), steps));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        List<BikingRouteLine.BikingStep> steps = new ArrayList<BikingRouteLine.BikingStep>();
        steps.add(new BikingRouteLine.BikingStep(line(option.from, option.to)));
        result.routeLines = Collections.singletonList(
                new BikingRouteLine(node(option.from), node(option.to), steps));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
        steps.add(new DrivingRouteLine.DrivingStep(line(option.from, option.to)));
        result.routeLines = Collections.singletonList(
                new DrivingRouteLine(node(option.from), node(option.to), steps));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        final MassTransitRouteResult result = new MassTransitRouteResult();
        List<List<MassTransitRouteLine.TransitStep>> legs = new ArrayList<List<MassTransitRouteLine.TransitStep>>();
        legs.add(Collections.singletonList(new MassTransitRouteLine.TransitStep(line(option.from, option.to))));
        result.routeLines = Collections.singletonList(
                new MassTransitRouteLine(node(option.from), node(option.to), legs));
        result.origin = new TransitResultNode(cityId(option.from.location));
        result.destination = new TransitResultNode(cityId(option.to.location));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetMassTransitRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void post(final Runnable answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    answer.run();
                }
            }
        });
    }

    private static RouteNode node(PlanNode planNode) {
        return new RouteNode(planNode.location);
    }

    private static List<LatLng> line(PlanNode from, PlanNode to) {
        return Arrays.asList(from.location, to.location);
    }

    /**
     * The SDK reports the id of the city the point lies in; here the id packs the half-degree row
     * and column of the point instead, so latitude 39.9 and longitude 116.4 give floor(79.8) *
     * 1000 + floor(232.8) = 79232.
     */
    private static int cityId(LatLng point) {
        return (int) Math.floor(point.latitude * 2) * 1000 + (int) Math.floor(point.longitude * 2);
    }
}
