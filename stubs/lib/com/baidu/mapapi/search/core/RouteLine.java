package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for Baidu search's RouteLine (a map service, not rebuilt): the points of a route,
 * from its start to its end.
 */
public class RouteLine {
    private final List<LatLng> mPoints;

    public RouteLine(List<LatLng> points) {
        mPoints = points;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
