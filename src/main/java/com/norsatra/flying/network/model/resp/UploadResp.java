/*
 * Upload result; imgPath is null if the server leaves the key out.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 图片上传的结果:imgPath 为图片的地址
 */
public class UploadResp implements Serializable {
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
