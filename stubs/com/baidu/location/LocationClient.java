// Stand-in for com.baidu.location.LocationClient (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: there is no GPS or network locator, so the fix is the location a setting gives:
// system properties stub.location.lat / .lng / .province / .city / .district / .street / .addr
// (defaults: Tian'anmen, Beijing). As on the device, a started client answers requestLocation
// later on the main thread; the address parts come only with setIsNeedAddress(true).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        // Unlike the SDK, starting sends no fix by itself; one comes only from requestLocation.
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Returns 0 when a fix is on its way, 1 when the client is not started (as the SDK does). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = currentLocation(option.isNeedAddress);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    // a listener that stops the client ends the delivery of this fix
                    if (!started) {
                        return;
                    }
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private static BDLocation currentLocation(boolean withAddress) {
        BDLocation location = new BDLocation();
        // The same coordinates come back whatever coorType is set; the SDK converts them to it.
        location.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "39.908823"));
        location.longitude = Double.parseDouble(System.getProperty("stub.location.lng", "116.39747"));
        location.radius = 30f;
        if (withAddress) {
            String province = System.getProperty("stub.location.province", "北京市");
            String city = System.getProperty("stub.location.city", "北京市");
            String district = System.getProperty("stub.location.district", "东城区");
            String street = System.getProperty("stub.location.street", "东长安街");
            String addr = System.getProperty("stub.location.addr", province.equals(city)
                    ? city + district + street : province + city + district + street);
            location.address = new Address(addr, province, city, district, street);
        }
        return location;
    }
}
