// Stand-in for com.baidu.mapapi.map.BitmapDescriptorFactory (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: makes BitmapDescriptors for drawable resources.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
