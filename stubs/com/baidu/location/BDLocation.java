// Stand-in for com.baidu.location.BDLocation (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: one fix; the address getters give null when the client did not ask for an
// address, as on the device.
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    float direction = -1f;
    Address address = new Address(null, null, null, null, null);

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public Address getAddress() {
        return address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }
}
