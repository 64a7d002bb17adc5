// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the map keeps its overlays, map status and my-location settings as data and
// calls its listeners. With no touch screen map, the perform* methods let a test act as the user
// (tap a marker, drag a marker, tap the map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private boolean myLocationEnabled = false;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapClickListener mapClickListener;

    BaiduMap() {
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    public final void setMapStatus(MapStatusUpdate update) {
        MapStatus target = update.status;
        // A status built without a target or zoom keeps the current one, as on the device.
        mapStatus = new MapStatus(target.target != null ? target.target : mapStatus.target,
                Float.isNaN(target.zoom) ? mapStatus.zoom : target.zoom);
    }

    public final MapStatus getMapStatus() {
        return mapStatus;
    }

    public final void hideInfoWindow() {
        // No info window is ever shown by this app's code, so there is nothing to hide.
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Only stored here; unlike the SDK, no my-location dot is drawn.
        myLocationEnabled = enabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Stand-in only: the overlays now on the map, in the order they were added. */
    public final List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    /** Stand-in only (test hook): the user taps a marker on the map. */
    public final boolean performMarkerClick(Marker marker) {
        return overlays.contains(marker) && markerClickListener != null
                && markerClickListener.onMarkerClick(marker);
    }

    /** Stand-in only (test hook): the user drags a draggable marker to a point and lets go. */
    public final void performMarkerDrag(Marker marker, LatLng to) {
        if (!overlays.contains(marker) || !marker.draggable) {
            return;
        }
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (markerDragListener != null) {
            // The SDK reports onMarkerDrag many times during a drag; here it comes once, at the
            // end point.
            markerDragListener.onMarkerDrag(marker);
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    /** Stand-in only (test hook): the user taps the map at a point. */
    public final void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }
}
