package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's Overlay (a renderer, not rebuilt): what addOverlay put on the map.
 */
public class Overlay {
    private final BaiduMap mMap;
    private final OverlayOptions mOptions;

    Overlay(BaiduMap map, OverlayOptions options) {
        mMap = map;
        mOptions = options;
    }

    public void remove() {
        mMap.remove(mOptions);
    }
}
