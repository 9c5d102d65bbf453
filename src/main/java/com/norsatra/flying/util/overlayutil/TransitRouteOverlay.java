/*
 * Route overlay whose polyline is opaque green (0x2E, 0x9E, 0x4F), with the default markers from
 * OverlayManager.
 */
package com.norsatra.flying.util.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 公交路线
 */
public class TransitRouteOverlay extends OverlayManager {
    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    protected int getLineColor() {
        return Color.rgb(0x2E, 0x9E, 0x4F);
    }
}
