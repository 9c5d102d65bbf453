/*
 * Endpoints that are not tied to one order: the city list, the update check, marking messages read
 * and image upload. Each sends one JSON request through request and gets a typed result back.
 */
package com.norsatra.flying.network.apihelper;

import com.norsatra.flying.network.model.UpdateInfo;
import com.norsatra.flying.network.model.req.UploadReq;
import com.norsatra.flying.network.model.req.updateReq;
import com.norsatra.flying.network.model.resp.NewCity;
import com.norsatra.flying.network.model.resp.RegionNumResp;
import com.norsatra.flying.network.model.resp.UploadResp;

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
        // req is serialized as it is, so its field names become the keys and its act field names
        // the endpoint.
        return request(mGson.toJson(req), UpdateInfo.class);
    }

    /**
     * 标记消息已读
     * {"act":"token.run.readMessages","id":"12"}
     */
    public static Observable<RegionNumResp> token_run_readMessages(String id) {
        // id is quoted by Gson, so it is sent as a JSON string even when it is numeric.
        return request("{\"act\":\"token.run.readMessages\",\"id\":" + mGson.toJson(String.valueOf(id)) + "}", RegionNumResp.class);
    }

    /**
     * 上传图片
     * {"act":"token.user.upload","action":"figure","imgData":"base64"}
     */
    public static Observable<UploadResp> token_users_upload(UploadReq uploadReq) {
        // The encoded image travels inside the json form field, so its size adds directly to the
        // POST body.
        return request(mGson.toJson(uploadReq), UploadResp.class);
    }
}
