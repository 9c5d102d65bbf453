package com.norsatra.flying.network.apihelper;

import com.google.gson.Gson;
import com.norsatra.flying.app.SampleApplicationLike;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.util.ACache;

/**
 * 网络接口的基类
 */
public class BaseApiHelper {
    protected static Gson mGson = new Gson();

    /**
     * 本地缓存的 access_token,未登录时为空
     */
    protected static String token() {
        UserToken userToken = (UserToken) ACache.get(SampleApplicationLike.getInstance()).getAsObject(IC.Key_User_Token);
        return userToken == null ? "" : userToken.getAccess_token();
    }
}
