/*
 * Share payload read by Gson; title, content and url are null when the server leaves the key out.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 合适的订单分享:分享的标题、内容和链接
 */
public class ShareResp implements Serializable {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
