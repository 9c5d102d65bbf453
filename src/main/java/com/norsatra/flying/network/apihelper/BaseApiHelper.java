/*
 * Shared base for the API helpers. Each request posts a JSON string with the cached access token,
 * unwraps the server envelope and re-reads the result as the caller's type. The token is read from
 * the cache on every call, so a newly stored token is used by the next request.
 */
package com.norsatra.flying.network.apihelper;

import com.google.gson.Gson;
import com.norsatra.flying.app.SampleApplicationLike;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RetrofitHelper;
import com.norsatra.flying.network.support.RxjavaHelper;
import com.norsatra.flying.util.ACache;

import java.lang.reflect.Type;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 网络接口的基类
 */
public class BaseApiHelper {
    protected static Gson mGson = new Gson();

    /**
     * 发送一个请求,返回的数据转成 type
     */
    protected static <T> Observable<T> request(String json, final Type type) {
        // Nothing is sent until subscription. The network call and the remapping run on the io
        // scheduler, and the subscriber is called on the main thread.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), json)
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, T>() {
                    @Override
                    public T call(Object o) {
                        // The envelope holds result as plain Gson maps, lists and numbers, so it
                        // is written back to JSON and parsed again with type.
                        return mGson.fromJson(mGson.toJson(o), type);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 本地缓存的 access_token,未登录时为空
     */
    protected static String token() {
        UserToken userToken = (UserToken) ACache.get(SampleApplicationLike.getInstance()).getAsObject(IC.Key_User_Token);
        // With no cached token an empty access_token is still sent as a query parameter.
        return userToken == null ? "" : userToken.getAccess_token();
    }
}
