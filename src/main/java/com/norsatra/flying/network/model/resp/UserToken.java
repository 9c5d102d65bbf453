/*
 * Cached login token; BaseApiHelper.token reads it on every request to fill access_token.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 登录或注册返回的token
 */
public class UserToken implements Serializable {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
