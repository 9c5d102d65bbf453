/*
 * Draws one Baidu map route as three overlays: a start marker, a coloured polyline and an end
 * marker. Callers set a RouteLine with setData and then call addToMap. addToMap clears this
 * manager's earlier overlays before adding new ones, and removeFromMap takes them off again.
 * Subclasses supply only the line colour and may override the marker icons. zoomToSpan recentres
 * the map on the route without changing zoom.
 */
package com.norsatra.flying.util.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画一条路线:起点标记、路线、终点标记
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap mBaiduMap;
    /**
     * Holds only the overlays this manager added, so removeFromMap never touches other overlays on
     * the same map.
     */
    private final List<Overlay> mOverlays = new ArrayList<>();
    private RouteLine mRouteLine;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(RouteLine routeLine) {
        mRouteLine = routeLine;
    }

    /** 起点图标,null 时为地图默认标记 */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** 终点图标,null 时为地图默认标记 */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /** 路线颜色 */
    protected abstract int getLineColor();

    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route set, or a route with no points, the list is empty and addToMap draws
        // nothing.
        if (mRouteLine == null || mRouteLine.getPoints().isEmpty()) return options;
        List<LatLng> points = mRouteLine.getPoints();
        // The options are built in this order: start marker at the first point, polyline through
        // all points, end marker at the last point. A one-point route puts both markers on the
        // same spot.
        options.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
        options.add(new PolylineOptions().points(points).color(getLineColor()));
        options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
        return options;
    }

    public final void addToMap() {
        // Removing first keeps repeated addToMap calls from stacking duplicate overlays.
        removeFromMap();
        for (OverlayOptions option : getOverlayOptions()) {
            mOverlays.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlays) {
            overlay.remove();
        }
        mOverlays.clear();
    }

    /** 地图中心移到路线的中点 */
    public void zoomToSpan() {
        if (mRouteLine == null || mRouteLine.getPoints().isEmpty()) return;
        // The target is the arithmetic mean of all route points. For example, (28.0, 112.0) and
        // (28.2, 113.0) give (28.1, 112.5). Only the target is set on the new MapStatus.
        double lat = 0, lng = 0;
        for (LatLng point : mRouteLine.getPoints()) {
            lat += point.latitude;
            lng += point.longitude;
        }
        int n = mRouteLine.getPoints().size();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(lat / n, lng / n)).build()));
    }

    /**
     * Returning false leaves marker clicks unconsumed, so the map's default handling still runs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
