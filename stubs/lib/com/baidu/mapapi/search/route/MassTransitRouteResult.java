package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu search's MassTransitRouteResult (a map service, not rebuilt): this app searches walking
 * routes only, so nothing makes one.
 */
public class MassTransitRouteResult extends SearchResult {
}
