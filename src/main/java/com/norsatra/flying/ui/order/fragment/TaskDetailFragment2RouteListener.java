/*
 * Receives route-planning results for TaskDetailFragment2 and draws only walking routes on the
 * fragment's Baidu map. A null or failed walking result shows a short toast. A good one takes the
 * first route line and stores it and its overlay in the fragment's route and routeOverlay fields.
 * It then puts the overlay on mBaidumap, registers it for marker clicks and zooms to fit. Every
 * other route type is ignored.
 */
package com.norsatra.flying.ui.order.fragment;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.norsatra.flying.util.Toast;

class TaskDetailFragment2RouteListener implements OnGetRoutePlanResultListener {
    /**
     * Enclosing fragment whose map and route fields this listener reads and writes; set once in
     * the constructor.
     */
    final TaskDetailFragment2 fragment;

    TaskDetailFragment2RouteListener(TaskDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    //线路规划的监听
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    /**
     * Driving, indoor, mass transit and transit results, like the biking one above, are dropped
     * with no feedback.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    //步行线路规划的数据的返回的地方
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        //防止空指针异常
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // Both a null result and any code other than NO_ERROR land here, leaving the map and
            // the fragment's fields untouched.
            Toast.show("抱歉，未找到结果", Toast.LENGTH_SHORT);
            return;
        }
        // Past the guard above the error is always NO_ERROR, so this branch runs for every result
        // reaching it.
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //执行路线规划
            fragment.route = walkingRouteResult.getRouteLines().get(0);
            // Only the first route line is used, so the result must hold at least one; the overlay
            // is an inner class and needs fragment as its enclosing instance.
            TaskDetailFragment2.MyWalkingRouteOverlay overlay = fragment.new MyWalkingRouteOverlay(fragment.mBaidumap);
            //设置点击点的监听
            fragment.mBaidumap.setOnMarkerClickListener(overlay);
            // Stored so the fragment keeps a reference to the overlay now registered on its map.
            fragment.routeOverlay = overlay;
            // The same first route line kept in fragment.route becomes the overlay's data before
            // it is drawn.
            overlay.setData(walkingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            MapStatus.Builder builder = new MapStatus.Builder();
            // zoomToSpan fits the view to the drawn route, so it follows addToMap; the builder
            // above gets no settings before being built and animated next.
            overlay.zoomToSpan();
            fragment.mBaidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
}
