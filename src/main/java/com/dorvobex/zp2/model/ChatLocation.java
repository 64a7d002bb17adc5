/*
 * Holds a location message's title, address and coordinates. parse and toJson convert it to and
 * from the ext_info JSON string through JsonBeanParser.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;

/**
 * A location message's payload, kept in the chat's ext_info as JSON.
 */
public class ChatLocation implements Serializable {
    private String title;
    private String address;
    /**
     * Coordinates are doubles here, while Enterprise and Job keep theirs as Strings, so values
     * moving between them need conversion.
     */
    private double lat;
    private double lng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Any exception from the parser is printed to standard error and yields null. ext_info itself
     * is passed on without a null check.
     */
    public static ChatLocation parse(String ext_info) {
        ChatLocation result = null;
        try {
            result = JsonBeanParser.parseObject(ext_info, ChatLocation.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String toJson() {
        return JsonBeanParser.toJson(this);
    }

}
