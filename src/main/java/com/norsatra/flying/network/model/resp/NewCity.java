/*
 * Response with the current location and the list of cities, mapped from the JSON keys location
 * and city.
 */
package com.norsatra.flying.network.model.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新的开通的城市列表包含了当前定位的经纬度
 */

public class NewCity {


    /**
     * Stays null if the reply has no location key.
     */
    @SerializedName("location")
    private Location location;

    /**
     * The JSON key city fills this list, so renaming the Java field leaves the mapping intact.
     */
    @SerializedName("city")
    private List<RegionCity> regionCities;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<RegionCity> getRegionCities() {
        return regionCities;
    }

    public void setRegionCities(List<RegionCity> regionCities) {
        this.regionCities = regionCities;
    }
}
