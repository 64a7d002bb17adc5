// Stand-in for com.baidu.location.Address (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the address parts of a fix.
package com.baidu.location;

public final class Address {

    public final String address;
    public final String province;
    public final String city;
    public final String district;
    public final String street;

    Address(String address, String province, String city, String district, String street) {
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }
}
