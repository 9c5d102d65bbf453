/*
 * Route overlay whose polyline is opaque blue (0x3A, 0x8E, 0xE6), with the default markers from
 * OverlayManager.
 */
package com.norsatra.flying.util.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 步行路线
 */
public class WalkingRouteOverlay extends OverlayManager {
    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    protected int getLineColor() {
        return Color.rgb(0x3A, 0x8E, 0xE6);
    }
}
