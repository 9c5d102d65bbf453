/*
 * Request body carrying a version string under the fixed act value normal.appRunUpdate.
 */
package com.norsatra.flying.network.model.req;

public class updateReq {
    String act="normal.appRunUpdate";
    String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
