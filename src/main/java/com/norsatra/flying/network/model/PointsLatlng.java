/*
 * Holds a start and an end Baidu map LatLng as one Serializable pair, so both ends of a route can
 * travel together between components; both fields stay null until set.
 */
package com.norsatra.flying.network.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 百度地图的经纬度点
 */

public class PointsLatlng implements Serializable {
    /**
     * 起点经纬度点
     */
    private LatLng StartLatlng;
    /**
     * 终点经纬度点
     */
    private LatLng EndLatlng;

    public LatLng getStartLatlng() {
        return StartLatlng;
    }

    public void setStartLatlng(LatLng startLatlng) {
        StartLatlng = startLatlng;
    }

    public LatLng getEndLatlng() {
        return EndLatlng;
    }

    public void setEndLatlng(LatLng endLatlng) {
        EndLatlng = endLatlng;
    }
}
