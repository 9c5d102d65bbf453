/*
 * Order endpoints for the runner. Each one builds the request JSON with its act name and hands it
 * to request with the expected result type. String arguments pass through Gson, so quotes and
 * backslashes in them are escaped. Because String.valueOf turns a null argument into the text
 * null, a null is sent as the quoted string "null".
 */
package com.norsatra.flying.network.apihelper;

import com.google.gson.reflect.TypeToken;
import com.norsatra.flying.network.model.req.StepUpdateReq;
import com.norsatra.flying.network.model.resp.CheckRunman;
import com.norsatra.flying.network.model.resp.OrderInfoResp;
import com.norsatra.flying.network.model.resp.OrderItemResp;
import com.norsatra.flying.network.model.resp.RunToDayResp;
import com.norsatra.flying.network.model.resp.StepResp;

import java.util.List;

import rx.Observable;

/**
 * 订单相关
 */
public class OrderApiHelper extends BaseApiHelper {

    /**
     * 附近的新订单,按距离排序,每页5条
     * {"act":"token.run.listOrder","lng":"112.93","lat":"28.22","p":1}
     */
    public static Observable<List<OrderItemResp>> token_run_listOrder(String lng, String lat, int p) {
        // Coordinates are sent as JSON strings and p as a bare number. The anonymous TypeToken
        // subclass keeps the List<OrderItemResp> element type, which a class literal would lose to
        // erasure.
        return request("{\"act\":\"token.run.listOrder\",\"lng\":" + mGson.toJson(String.valueOf(lng))
                + ",\"lat\":" + mGson.toJson(String.valueOf(lat)) + ",\"p\":" + p + "}",
                new TypeToken<List<OrderItemResp>>() {
                }.getType());
    }

    /**
     * 抢单
     * {"act":"token.run.robOrder","order_id":"366916"}
     */
    public static Observable<String> token_run_robOrder(String order_id) {
        // The result is mapped to String, so a JSON object in result would fail to parse here and
        // reach the subscriber as an error.
        return request("{\"act\":\"token.run.robOrder\",\"order_id\":" + mGson.toJson(String.valueOf(order_id)) + "}", String.class);
    }

    /**
     * 我的未完成订单,每页5条
     * {"act":"token.run.listUnfinish","p":1}
     */
    public static Observable<List<OrderItemResp>> token_run_listUnfinish(int p) {
        // p is inserted unquoted and unchecked, so 0 or a negative page is sent as given.
        return request("{\"act\":\"token.run.listUnfinish\",\"p\":" + p + "}",
                new TypeToken<List<OrderItemResp>>() {
                }.getType());
    }

    /**
     * 当天跑单数据
     * {"act":"token.run.myToday"}
     */
    public static Observable<RunToDayResp> token_run_myToday() {
        return request("{\"act\":\"token.run.myToday\"}", RunToDayResp.class);
    }

    /**
     * 跑男审核状态
     * {"act":"token.run.checkRunman"}
     */
    public static Observable<CheckRunman> token_run_checkRunman() {
        return request("{\"act\":\"token.run.checkRunman\"}", CheckRunman.class);
    }

    /**
     * 订单详情与当前步骤
     * {"act":"token.run.newgetOrderInfo","order_id":"366916"}
     */
    public static Observable<OrderInfoResp> token_run_newgetOrderInfo(String order_id) {
        return request("{\"act\":\"token.run.newgetOrderInfo\",\"order_id\":" + mGson.toJson(String.valueOf(order_id)) + "}", OrderInfoResp.class);
    }

    /**
     * 更新订单步骤
     * {"act":"token.run.newstep","order_id":"366916","step":1,"receive_code":""}
     */
    public static Observable<StepResp> token_run_newstep(StepUpdateReq stepUpdateReq) {
        // The whole request object is serialized. Its field names, including its act field, become
        // the JSON keys, and null fields are left out by default Gson.
        return request(mGson.toJson(stepUpdateReq), StepResp.class);
    }

    /**
     * 带图片的步骤更新
     */
    public static Observable<StepResp> token_run_step(StepUpdateReq stepUpdateReq) {
        // The endpoint is picked only by the act inside the serialized object, so this call and
        // token_run_newstep differ only in what the caller puts in stepUpdateReq.
        return request(mGson.toJson(stepUpdateReq), StepResp.class);
    }
}
