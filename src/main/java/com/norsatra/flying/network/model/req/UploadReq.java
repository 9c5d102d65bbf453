/*
 * Request body for an image upload: a fixed act value, an action string set by the caller, and the
 * image data.
 */
package com.norsatra.flying.network.model.req;

import java.io.Serializable;

/**
 * 图片上传
 */

public class UploadReq implements Serializable{
    /**
     * Preset on every instance; no accessor reads or changes it.
     */
    private String act="token.user.upload";
    private String action;
    private String imgData;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
}
