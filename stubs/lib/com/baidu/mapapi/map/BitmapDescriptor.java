package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's BitmapDescriptor (a renderer, not rebuilt): names the image resource.
 */
public class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
