/*
 * Runner review result; MainActivity shows the submit link for status 0 and loads the profile only
 * for status 1.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 跑男审核状态:status 为 1 时正常(已审核),share 为分享二维码图片
 */
public class CheckRunman implements Serializable {
    private int status;
    private String share;

    public int getStatus() {
        return status;
    }

    public String getShare() {
        return share;
    }
}
