package com.baidu.mapapi.model;

import java.io.Serializable;

/**
 * Stand-in for Baidu map's LatLng (a renderer, not rebuilt): a point.
 */
public class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
