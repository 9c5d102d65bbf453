/*
 * One area under a city, read by Gson from region_id and region_name; there are no setters.
 */
package com.norsatra.flying.network.model.resp;

/**
 * 城市下的区域
 */
public class Region {
    private String region_id;
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
