// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the options an overlay is built from when added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
