package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/**
 * Stand-in for Baidu search's WalkingRouteLine (a map service, not rebuilt).
 */
public class WalkingRouteLine extends RouteLine {
    public WalkingRouteLine(List<LatLng> points) {
        super(points);
    }
}
