/*
 * An open city with its areas, filled by Gson. show starts false unless the server sends that key.
 * It is the only field with a setter, so app code can flip it without touching the server data.
 */
package com.norsatra.flying.network.model.resp;

import java.util.List;

/**
 * 开通的城市及其区域
 */
public class RegionCity {
    private String region_id;
    private String region_name;
    private String region_code;
    private List<Region> regions;
    private boolean show;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getRegion_code() {
        return region_code;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
