package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's MapStatusUpdateFactory (a renderer, not rebuilt).
 */
public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
