/*
 * Login request body. act is preset, the other four fields come from setters, and any field left
 * unset is omitted from Gson's output.
 */
package com.norsatra.flying.network.model.req;

import java.io.Serializable;

/**
 * 跑男登录请求
 */
public class RunLoginReq implements Serializable {
    private String act = "normal.runLogin";
    private String client_id;
    private String client_secret;
    /**
     * Typed as String, so whatever flag text the caller sets is sent quoted.
     */
    private String is_manual;
    private String equipment_id;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setIs_manual(String is_manual) {
        this.is_manual = is_manual;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }
}
