/*
 * Single url result; url is null if the key is absent.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 返回一个网页地址
 */
public class UrlResp implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
