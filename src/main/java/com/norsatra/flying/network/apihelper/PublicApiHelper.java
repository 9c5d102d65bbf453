package com.norsatra.flying.network.apihelper;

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
}
