package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for Baidu's PolylineOptions (a renderer, not rebuilt): a line through points.
 */
public class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints;
    private int mColor;

    public PolylineOptions points(List<LatLng> points) {
        mPoints = points;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }
}
