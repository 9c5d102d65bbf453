/*
 * Online runner offered as a transfer target, read by Gson; all four fields are strings and there
 * are no setters.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 在线的跑男,可接收转单
 */
public class Runman implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String figure;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFigure() {
        return figure;
    }
}
