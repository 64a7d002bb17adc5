package com.dorvobex.zp2.overlay;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorvobex.zp2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one planned route on a BaiduMap: the route line plus start and end markers. Subclasses
 * turn their kind of route line into overlay options; this class adds them to the map, takes them
 * off again and fits the map to them.
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

    protected static final int LINE_WIDTH = 10;

    protected final Context context;
    protected final BaiduMap baiduMap;
    /**
     * Only what this instance added; removal, zooming and marker taps all work from this list.
     */
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public RouteOverlay(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
    }

    /**
     * The options of everything this overlay draws, for the data set last.
     */
    protected abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Options for a route from start to end along the given points, in the given line colour.
     */
    protected List<OverlayOptions> buildRoute(LatLng start, LatLng end, List<LatLng> points, int lineColor) {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        // A polyline is built only from two or more points; with fewer, just the two markers are
        // drawn.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(LINE_WIDTH).color(lineColor));
        }
        // zIndex 10 puts the markers above the route line.
        options.add(new MarkerOptions().position(start).zIndex(10)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st)));
        options.add(new MarkerOptions().position(end).zIndex(10)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en)));
        return options;
    }

    /**
     * Adds the route to the map, replacing what this overlay drew before.
     */
    public void addToMap() {
        // Clearing first keeps repeated calls from stacking copies of the route.
        removeFromMap();
        for (OverlayOptions option : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(option));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Centres the map on the route's markers and zooms so that they all fit.
     */
    public void zoomToSpan() {
        // The starting bounds lie outside the real range, so the first marker sets all four.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        int count = 0;
        // Only markers count; the polyline's own points do not widen the span.
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
                count++;
            }
        }
        // Nothing added yet, or no markers: the map view is left as it is.
        if (count == 0) {
            return;
        }
        // Baidu zoom levels run 3-21; each level halves the span shown (about 360 degrees at 1).
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // E.g. a span of 0.5 degrees gives log2(360 / 0.5) = log2(720), about 9.49, so zoom 9; a
        // zero span, where start equals end, goes straight to 21.
        float zoom = span <= 0 ? 21 : (float) Math.floor(Math.log(360 / span) / Math.log(2));
        // Clamped to 3-21; a full 360-degree span would give 0 and becomes 3.
        zoom = Math.max(3, Math.min(21, zoom));
        MapStatus status = new MapStatus.Builder()
                .target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2))
                .zoom(zoom)
                .build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /**
     * A tap on one of this route's markers is taken here; taps on other markers are not.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the tap as handled, so only taps on this route's own markers are
        // consumed.
        return overlays.contains(marker);
    }

    protected static int lineColor(int red, int green, int blue) {
        // Alpha 178 of 255, about 70% opaque, so the map shows through the line.
        return Color.argb(178, red, green, blue);
    }
}
