/*
 * Pushed new-order payload, read by Gson from same-named keys. Distance and coordinates are
 * strings, so code that puts them on a map must parse them and deal with null or non-numeric text.
 * The site and coordinate fields match those in OrderItemResp.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 推送的新订单
 */
public class OnlineOrderResp implements Serializable {
    private String order_type_name;
    private String distance;
    private String start_site;
    private String end_site;
    private String start_latitude;
    private String start_longitude;
    private String end_latitude;
    private String end_longitude;

    public String getOrder_type_name() {
        return order_type_name;
    }

    public String getDistance() {
        return distance;
    }

    public String getStart_site() {
        return start_site;
    }

    public String getEnd_site() {
        return end_site;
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
