// Stand-in for com.baidu.location.BDLocationListener (Baidu LBS Android SDK, not served by Maven Central).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
