/*
 * Wraps the runner transfer calls. These list the online runners for an order, confirm a transfer
 * to one runner, fetch two transfer lists, and send an operation with a transfer id and an action
 * word. Each method builds a JSON command with an act key, sends it with token() through
 * RetrofitHelper's base token endpoint, filters the reply through an RxjavaHelper transformer, and
 * in most cases maps the payload to a typed result. Caller strings are embedded through
 * String.valueOf and mGson.toJson, so a null argument is sent as the quoted text "null" rather
 * than JSON null. Work subscribes on the io scheduler and is observed on the Android main thread.
 */
package com.norsatra.flying.network.apihelper;

import com.norsatra.flying.network.model.resp.GetTransfer;
import com.norsatra.flying.network.model.resp.OpenCityResp;
import com.norsatra.flying.network.model.resp.Runman;
import com.norsatra.flying.network.support.RetrofitHelper;
import com.norsatra.flying.network.support.RxjavaHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 跑男转单网络接口都在这里
 */
public class TransferApiHelper extends BaseApiHelper{
    /**
     * 获取跑男列表
     * {"act":"token.run.getOnlineRun","order_id":"366916"}
     */
    public static Observable<List<Runman>> token_run_getOnlineRun(String order_id) {
        // Unlike every other call in this class, this one composes RxjavaHelper.handleResult_run()
        // instead of handleResult(), so reply handling for the runner list follows that
        // transformer. For example, order_id "366916" is written as "order_id":"366916", quoted
        // even though it is numeric.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.getOnlineRun\",\"order_id\":" + mGson.toJson(String.valueOf(order_id)) + "}")
                .compose(RxjavaHelper.handleResult_run())
                .map(new Func1<Object, List<Runman>>() {
                    @Override
                    public List<Runman> call(Object o) {
                        // The anonymous TypeToken subclass keeps the List<Runman> element type at
                        // runtime. Because of it, Gson builds a Runman for each entry instead of a
                        // generic map.
                        return mGson.fromJson(mGson.toJson(o),
                                new TypeToken<List<Runman>>() {
                                }.getType());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 确认转单
     * {"act":"token.run.confirmTransfer","order_id":"366916","transferto_runman_id":"78"}
     */
    public static Observable<OpenCityResp> token_run_confirmTransfer(String order_id,String transferto_runman_id) {
        // Both ids are quoted and escaped by mGson.toJson, so quotes or backslashes inside them
        // cannot break the JSON. Order "366916" with runner "78" gives
        // "order_id":"366916","transferto_runman_id":"78".
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.confirmTransfer\",\"order_id\":" + mGson.toJson(String.valueOf(order_id)) + ",\"transferto_runman_id\":" + mGson.toJson(String.valueOf(transferto_runman_id)) + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, OpenCityResp>() {
                    @Override
                    public OpenCityResp call(Object o) {
                        // The untyped payload is written back to JSON and parsed as OpenCityResp.
                        return mGson.fromJson(mGson.toJson(o), OpenCityResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取转单列表 - 提交转单申请
     * {"act":"token.run.getTransferList"}
     */
    public static Observable<GetTransfer> token_run_getTransferList() {
        // Takes no parameters; the body is a constant with only the act key.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.getTransferList\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, GetTransfer>() {
                    @Override
                    public GetTransfer call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), GetTransfer.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 接单人同意或取消转单
     * {"act":"token.run.operationTransfer","transferId":"38","action":"agree"}
     */
    public static Observable<Object> token_run_operationTransfer(String transferId,String action) {
        // There is no map step, so subscribers receive whatever Object handleResult() emits,
        // untyped. The action is sent as given, for example "agree", with no check on its value.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.operationTransfer\",\"transferId\":" + mGson.toJson(String.valueOf(transferId)) + ",\"action\":" + mGson.toJson(String.valueOf(action)) + "}")
                .compose(RxjavaHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取转单列表 – 处理我的转单
     * {"act":"token.run.getConfirmTransferList"}
     */
    public static Observable<GetTransfer> token_run_getConfirmTransferList() {
        // Same request shape as getTransferList with a different act. Both map to GetTransfer, so
        // one model class serves both lists.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.getConfirmTransferList\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, GetTransfer>() {
                    @Override
                    public GetTransfer call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), GetTransfer.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
