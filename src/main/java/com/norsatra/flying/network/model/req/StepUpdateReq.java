/*
 * Request body that moves an order to a new step, carrying the order id, the step number, a
 * receive code and optional image data under a fixed act value.
 */
package com.norsatra.flying.network.model.req;

import java.io.Serializable;

/**
 *订单步骤更新请求
 */

public class StepUpdateReq implements Serializable{
    /**
     * Preset on every instance with no getter or setter, so only code that reads fields directly,
     * such as field-based JSON serialization, sees it.
     */
    private String act="token.run.newstep";
    private String order_id;
    private int step;
    private String receive_code;
    private String imgData;

    public StepUpdateReq(String order_id, int step, String receive_code, String imgData) {
        this.order_id = order_id;
        this.step = step;
        this.receive_code = receive_code;
        this.imgData = imgData;
    }

    /**
     * Leaves imgData null, for steps that send no image.
     */
    public StepUpdateReq(String order_id, int step, String receive_code) {
        this.order_id = order_id;
        this.step = step;
        this.receive_code = receive_code;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getReceive_code() {
        return receive_code;
    }

    public void setReceive_code(String receive_code) {
        this.receive_code = receive_code;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
}
