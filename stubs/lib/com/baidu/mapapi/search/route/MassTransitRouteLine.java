package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/**
 * Stand-in for Baidu search's MassTransitRouteLine (a map service, not rebuilt).
 */
public class MassTransitRouteLine extends RouteLine {
    public MassTransitRouteLine(List<LatLng> points) {
        super(points);
    }
}
