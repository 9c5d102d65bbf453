/*
 * Builds three share requests, each a fixed JSON command that differs only in its act value, and
 * sends it with token() through the base token endpoint from RetrofitHelper. Every reply goes
 * through RxjavaHelper.handleResult(). Its untyped payload is then written back to JSON with mGson
 * and read into the matching response class. Each Observable subscribes on the io scheduler and
 * delivers to the Android main thread.
 */
package com.norsatra.flying.network.apihelper;

import com.norsatra.flying.network.model.resp.ShareResp;
import com.norsatra.flying.network.model.resp.SmsShareResp;
import com.norsatra.flying.network.model.resp.UrlResp;
import com.norsatra.flying.network.support.RetrofitHelper;
import com.norsatra.flying.network.support.RxjavaHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 分享相关
 */
public class ShareApiHelper extends BaseApiHelper {
    /**
     * 分享短信
     * {"act":"token.share.duanxin"}
     */
    public static Observable<SmsShareResp> token_share_duanxin() {
        // The body is a constant string, so no caller input reaches the JSON; only the act name
        // separates this call from the other two.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.share.duanxin\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, SmsShareResp>() {
                    @Override
                    public SmsShareResp call(Object o) {
                        // The payload arrives as a plain Object, so it is written back to JSON and
                        // parsed again as SmsShareResp; reply fields the class does not declare
                        // are ignored by Gson.
                        return mGson.fromJson(mGson.toJson(o), SmsShareResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 面对面分享
     * {"act":"token.share.face"}
     */
    public static Observable<UrlResp> token_share_face() {
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.share.face\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UrlResp>() {
                    @Override
                    public UrlResp call(Object o) {
                        // Same round trip as the SMS share, but the result type is UrlResp.
                        return mGson.fromJson(mGson.toJson(o), UrlResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 合适的订单分享
     * {"act":"token.share.order"}
     */
    public static Observable<ShareResp> token_share_order() {
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.share.order\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, ShareResp>() {
                    @Override
                    public ShareResp call(Object o) {
                        // Same round trip again, here producing ShareResp.
                        return mGson.fromJson(mGson.toJson(o), ShareResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
