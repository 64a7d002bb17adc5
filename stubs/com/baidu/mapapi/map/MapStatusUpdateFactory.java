// Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
