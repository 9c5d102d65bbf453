/*
 * Reuses the parent's walking-route map screen, but reads the "data" extra as an OrderInfoResp
 * instead of an OrderItemResp and passes the same six order fields to showRoute.
 */
package com.norsatra.flying.ui.main.components;

import com.norsatra.flying.network.model.resp.OrderInfoResp;

/**
 * 步骤页面的订单路线,订单为 "data"(OrderInfoResp)
 */
public class OrderMapDetailActivity extends OrderMapLineActivity {

    @Override
    protected void initData() {
        OrderInfoResp order = (OrderInfoResp) getIntent().getSerializableExtra("data");
        showRoute(order.getStart_site(), order.getEnd_site(), order.getStart_latitude(), order.getStart_longitude(),
                order.getEnd_latitude(), order.getEnd_longitude());
    }
}
