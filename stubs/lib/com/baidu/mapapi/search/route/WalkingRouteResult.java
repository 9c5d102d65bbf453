package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for Baidu search's WalkingRouteResult (a map service, not rebuilt).
 */
public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> mRouteLines;

    WalkingRouteResult(List<WalkingRouteLine> routeLines) {
        mRouteLines = routeLines;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
