/*
 * Shows a walking route between an order's start and end points on a Baidu map. onCreate builds
 * the map view and a RoutePlanSearch whose result listener is this activity, then calls initData,
 * which a subclass may override to read its own order type. initData hands the site names and
 * coordinate strings to showRoute, which starts an asynchronous walking search. The answer arrives
 * in onGetWalkingRouteResult, which draws the first route line as an overlay; the other route-type
 * callbacks are empty because only walking searches are issued here. The map view follows the
 * activity lifecycle, and the search object is released on destroy.
 */
package com.norsatra.flying.ui.main.components;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.norsatra.flying.R;
import com.norsatra.flying.network.model.resp.OrderItemResp;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.util.overlayutil.WalkingRouteOverlay;

/**
 * 订单路线:起点到终点的步行路线,订单为 "data"(OrderItemResp)
 */
public class OrderMapLineActivity extends BaseAppCompatActivity implements OnGetRoutePlanResultListener {
    MapView mMapView;
    BaiduMap mBaiduMap;
    RoutePlanSearch mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_map);
        initToolbar("订单路线");
        mMapView = (MapView) findViewById(R.id.mv_map);
        mBaiduMap = mMapView.getMap();
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // initData runs last because showRoute issues the search at once and needs mSearch to
        // already have its listener and the layout to be set.
        initData();
    }

    /**
     * The "data" extra must be present and hold an OrderItemResp; a screen that passes another
     * model overrides this method, as OrderMapDetailActivity does.
     */
    protected void initData() {
        OrderItemResp order = (OrderItemResp) getIntent().getSerializableExtra("data");
        showRoute(order.getStart_site(), order.getEnd_site(), order.getStart_latitude(), order.getStart_longitude(),
                order.getEnd_latitude(), order.getEnd_longitude());
    }

    /**
     * Coordinates arrive as strings and go through Double.parseDouble, so each must be a valid
     * decimal number, e.g. "31.23" becomes 31.23; latitude comes first in each LatLng.
     */
    protected void showRoute(String startSite, String endSite, String startLat, String startLng, String endLat, String endLng) {
        ((TextView) findViewById(R.id.tv_addr)).setText(startSite);
        ((TextView) findViewById(R.id.tv_addr1)).setText(endSite);
        PlanNode start = PlanNode.withLocation(new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLng)));
        PlanNode end = PlanNode.withLocation(new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLng)));
        // Nothing is drawn here; the result comes back asynchronously through
        // onGetWalkingRouteResult.
        mSearch.walkingSearch(new WalkingRoutePlanOption().from(start).to(end));
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A null result or any error code, including no route found, shows a short toast and
        // leaves the map unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.show("抱歉，未找到结果", Toast.LENGTH_SHORT);
            return;
        }
        WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
        // Registering the overlay lets it receive taps on the markers it adds.
        mBaiduMap.setOnMarkerClickListener(overlay);
        // Only the first route line is drawn; any alternative routes in the result are ignored.
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        // Called after addToMap so the camera fits the route that was just drawn.
        overlay.zoomToSpan();
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view pauses before super.onPause, the reverse of onResume, where it resumes
        // after super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the route search created in onCreate, then the map view.
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
