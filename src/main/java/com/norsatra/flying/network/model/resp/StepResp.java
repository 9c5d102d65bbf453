/*
 * Only order_status is read, and a missing key leaves it at 0.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 步骤更新后的订单状态
 */
public class StepResp implements Serializable {
    private int order_status;

    public int getOrder_status() {
        return order_status;
    }
}
