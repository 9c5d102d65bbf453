/*
 * Latitude and longitude as doubles; with no setters, only Gson reflection fills them, and
 * otherwise they stay 0.0.
 */
package com.norsatra.flying.network.model.resp;

/**
 * 当前定位的经纬度
 */
public class Location {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
