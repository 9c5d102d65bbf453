package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's Marker (a renderer, not rebuilt).
 */
public class Marker extends Overlay {
    Marker(BaiduMap map, OverlayOptions options) {
        super(map, options);
    }
}
