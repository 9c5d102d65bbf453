package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's BitmapDescriptorFactory (a renderer, not rebuilt).
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
