/*
 * Presents an order offered for grabbing in a popup: it fills in the order type, distance and
 * start and end addresses, and plans a walking route between the order's start and end coordinates
 * on an embedded Baidu map. The constructor keeps a fixed order (content view, view lookup, text,
 * then map) because each step reads what the previous one set. The route search answers through
 * listener callbacks, and only the walking one acts, drawing the first route line and zooming in.
 * Taps on close and grab go to an OnRobClickListener, and dismissing destroys the route search.
 */
package com.norsatra.flying.widget.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.blankj.utilcode.utils.SizeUtils;
import com.norsatra.flying.R;
import com.norsatra.flying.network.model.resp.OnlineOrderResp;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.util.overlayutil.OverlayManager;
import com.norsatra.flying.util.overlayutil.TransitRouteOverlay;
import com.norsatra.flying.util.overlayutil.WalkingRouteOverlay;
import com.norsatra.flying.widget.BasePopupWindow;

public class RobOrderPopwin extends BasePopupWindow implements View.OnClickListener, OnGetRoutePlanResultListener {
    ImageView iv_close;
    TextView tv_busin_type;
    TextView tv_distance;
    TextView tv_money;
    TextView tv_addr_desc;
    TextView tv_addr;
    TextView tv_addr_desc1;
    TextView tv_addr1;
    TextView tv_order_type;
    TextView tv_user_msg;
    TextView tv_rob_order;
    TextView tv_tine_type;
    MapView mMapView;
    OnRobClickListener mOnRobClickListener;
    /**
     * Read by both overlay classes to choose the custom start and end marker icons; with the value
     * it is initialised to, their getters return null.
     */
    boolean useDefaultIcon = false;
    /**
     * Set to the first walking route line when a search succeeds.
     */
    RouteLine route = null;
    MassTransitRouteLine massroute = null;
    BaiduMap mBaidumap = null;
    RoutePlanSearch mSearch = null;
    OverlayManager routeOverlay = null;
    WalkingRouteResult nowResultwalk = null;
    BikingRouteResult nowResultbike = null;
    TransitRouteResult nowResultransit = null;
    DrivingRouteResult nowResultdrive = null;
    MassTransitRouteResult nowResultmass = null;
    /**
     * The order being shown; initStatus and initMap read text and coordinates from it, so it must
     * be set before either of them runs.
     */
    OnlineOrderResp mOnlineOrderResp;

    public RobOrderPopwin(Context context, OnlineOrderResp onlineOrderResp) {
        super(context);
        mOnlineOrderResp = onlineOrderResp;
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_rob_order_popupwin, null));
        // The width is fixed at 300 dp and the height wraps the content; with outside touch off,
        // closing is left to the code behind the close button's listener.
        setWidth(SizeUtils.dp2px(context, 300));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.TransformInPopWin);
        // initView must run before initStatus and initMap, which use the text views and the map
        // view it looks up.
        initView();
        initStatus();
        initMap();
    }

    @Override
    public void dismiss() {
        // Releases the route search created in initMap before closing, so dismissing depends on
        // the constructor having completed.
        mSearch.destroy();
        super.dismiss();
    }

    /**
     * Takes the map from the map view, creates a route search that reports back to this popup, and
     * starts a walking search from the order's start to its end; the result arrives later in
     * onGetWalkingRouteResult.
     */
    private void initMap() {
        mBaidumap = mMapView.getMap();
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // 发起步行路线规划搜索
        String start_latitude = mOnlineOrderResp.getStart_latitude();
        String start_longitude = mOnlineOrderResp.getStart_longitude();//起点经度
        // Coordinates arrive as strings and go through Double.parseDouble, so "31.23" becomes
        // 31.23, while a null value throws NullPointerException and non-numeric text throws
        // NumberFormatException, failing the constructor.
        LatLng start_latLng = new LatLng(Double.parseDouble(start_latitude), Double.parseDouble
                (start_longitude));
        PlanNode stNode = PlanNode.withLocation(start_latLng);
        String end_latitude = mOnlineOrderResp.getEnd_latitude();
        String end_longitude = mOnlineOrderResp.getEnd_longitude();//终点经度
        LatLng end_latLng = new LatLng(Double.parseDouble(end_latitude), Double.parseDouble(end_longitude));
        PlanNode enNode = PlanNode.withLocation(end_latLng);

        mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
    }

    /**
     * Copies the order's type name, distance and start and end site texts into their views exactly
     * as given.
     */
    private void initStatus() {
        tv_busin_type.setText(mOnlineOrderResp.getOrder_type_name());
        tv_distance.setText(mOnlineOrderResp.getDistance());
        tv_addr.setText(mOnlineOrderResp.getStart_site());
        tv_addr1.setText(mOnlineOrderResp.getEnd_site());
    }

    public void setOnRobClickListener(OnRobClickListener onRobClickListener) {
        mOnRobClickListener = onRobClickListener;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A missing result, or any error code other than NO_ERROR, shows a not-found toast and
        // draws nothing.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.show("抱歉，未找到结果", Toast.LENGTH_SHORT);
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Of the returned route lines, only the first is kept and drawn.
            route = walkingRouteResult.getRouteLines().get(0);
            WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(walkingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            // The view is first fitted to the route's span, then replaced by an animated change to
            // zoom level 18.
            overlay.zoomToSpan();
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.zoom(18f);
            mBaidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

    }

    /**
     * The search started in initMap is walking only, so the transit, mass transit, driving, indoor
     * and biking callbacks are left empty.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Looks up every view in the inflated content and sends taps on the close icon and the grab
     * button to onClick; it depends on setContentView having run first.
     */
    private void initView() {
        View contentView = getContentView();
        tv_tine_type = (TextView) contentView.findViewById(R.id.tv_tine_type);
        tv_busin_type = (TextView) contentView.findViewById(R.id.tv_busin_type);
        tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
        tv_money = (TextView) contentView.findViewById(R.id.tv_money);
        tv_addr_desc = (TextView) contentView.findViewById(R.id.tv_addr_desc);
        tv_addr = (TextView) contentView.findViewById(R.id.tv_addr);
        tv_addr_desc1 = (TextView) contentView.findViewById(R.id.tv_addr_desc1);
        tv_addr1 = (TextView) contentView.findViewById(R.id.tv_addr1);
        tv_order_type = (TextView) contentView.findViewById(R.id.tv_order_type);
        tv_user_msg = (TextView) contentView.findViewById(R.id.tv_user_msg);
        tv_rob_order = (TextView) contentView.findViewById(R.id.tv_rob_order);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        mMapView = (MapView) contentView.findViewById(R.id.mv_map);
        iv_close.setOnClickListener(this);
        tv_rob_order.setOnClickListener(this);

    }


    /**
     * Each tap is forwarded to the registered OnRobClickListener, so setOnRobClickListener must be
     * called before either view can be tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                mOnRobClickListener.onCloseClick(v);

                break;
            case R.id.tv_rob_order:
                mOnRobClickListener.onRobClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host to react to the close icon and the grab button; the popup itself
     * does not dismiss on either tap.
     */
    public interface OnRobClickListener {
        void onCloseClick(View view);

        void onRobClick(View view);
    }

    private class MyTransitRouteOverlay extends  TransitRouteOverlay {

        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * Walking overlay used to draw the route; its start and end markers follow useDefaultIcon.
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }
}
