package com.norsatra.flying.network.apihelper;

import com.norsatra.flying.network.model.UpdateInfo;
import com.norsatra.flying.network.model.req.updateReq;
import com.norsatra.flying.network.model.resp.NewCity;

import rx.Observable;

/**
 * 公共接口
 */
public class PublicApiHelper extends BaseApiHelper {
    /**
     * 开通的城市列表
     * {"act":"normal.newOpenCity"}
     */
    public static Observable<NewCity> normal_newOpenCity() {
        return request("{\"act\":\"normal.newOpenCity\"}", NewCity.class);
    }

    /**
     * 新版本信息
     * {"act":"normal.appRunUpdate","version":"1.0"}
     */
    public static Observable<UpdateInfo> normal_appRunUpdate(updateReq req) {
        return request(mGson.toJson(req), UpdateInfo.class);
    }
}
