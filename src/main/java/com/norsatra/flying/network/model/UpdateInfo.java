/*
 * Plain holder for the update check, filled by Gson through reflection from same-named keys;
 * Serializable so it can go into an Intent extra.
 */
package com.norsatra.flying.network.model;

import java.io.Serializable;

/**
 * 新版本信息:版本号、更新说明和下载地址
 */
public class UpdateInfo implements Serializable {
    private String new_version;
    private String content;
    private String url;

    public String getNew_version() {
        return new_version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
