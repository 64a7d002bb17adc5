// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: a change of map status, applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
