// Stand-in for com.baidu.mapapi.map.MapPoi (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: a point of interest the user taps on the base map; this map draws none.
package com.baidu.mapapi.map;

/**
 * Empty here; the SDK's MapPoi carries a name and position.
 */
public final class MapPoi {
}
