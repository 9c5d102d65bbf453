package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's BaiduMap (a renderer, not rebuilt): records the overlays put on it and
 * the map status last asked for.
 */
public class BaiduMap {
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private OnMarkerClickListener mMarkerClickListener;
    private MapStatus mMapStatus = new MapStatus.Builder().build();

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Overlay addOverlay(OverlayOptions options) {
        mOverlays.add(options);
        return options instanceof MarkerOptions ? new Marker(this, options) : new Overlay(this, options);
    }

    void remove(OverlayOptions options) {
        mOverlays.remove(options);
    }

    public List<OverlayOptions> getOverlays() {
        return mOverlays;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /**
     * In this stub the update is applied at once, while Baidu's map animates toward the new status
     * over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update.apply(mMapStatus);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }
}
