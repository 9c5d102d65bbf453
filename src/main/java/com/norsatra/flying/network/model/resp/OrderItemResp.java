/*
 * One row of the lists that token_run_listOrder and token_run_listUnfinish return, filled by Gson
 * from same-named keys. Only order_type is numeric. Fees, distance, times and coordinates are
 * strings: they can be shown as sent, but must be parsed for sorting or maps.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表的一项
 */
public class OrderItemResp implements Serializable {
    /**
     * order_id is a string, the same form the rob and detail calls take.
     */
    private String order_id;
    private String order_sn;
    private int order_type;
    private String order_remark;
    private String run_fees;
    private String go_time;
    private String fees_note;
    /**
     * promptly is a string, so whatever flag the server sends is compared as text.
     */
    private String promptly;
    /**
     * This stays null, not empty, when the key is missing, so check it for null before iterating.
     */
    private List<String> special_data;
    private String distance;
    private String day_info;
    private String time_info;
    private String start_site;
    private String end_site;
    private String goods_pay_note;
    private String order_kinds;
    private String start_latitude;
    private String start_longitude;
    private String end_latitude;
    private String end_longitude;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public String getRun_fees() {
        return run_fees;
    }

    public String getGo_time() {
        return go_time;
    }

    public String getFees_note() {
        return fees_note;
    }

    public String getPromptly() {
        return promptly;
    }

    public List<String> getSpecial_data() {
        return special_data;
    }

    public String getDistance() {
        return distance;
    }

    public String getDay_info() {
        return day_info;
    }

    public String getTime_info() {
        return time_info;
    }

    public String getStart_site() {
        return start_site;
    }

    public String getEnd_site() {
        return end_site;
    }

    public String getGoods_pay_note() {
        return goods_pay_note;
    }

    public String getOrder_kinds() {
        return order_kinds;
    }

    public String getStart_latitude() {
        return start_latitude;
    }

    public String getStart_longitude() {
        return start_longitude;
    }

    public String getEnd_latitude() {
        return end_latitude;
    }

    public String getEnd_longitude() {
        return end_longitude;
    }
}
