/*
 * Turns the server envelope into a plain stream: an error of "0" emits result, and anything else
 * fails with a ServerException carrying msg.
 */
package com.norsatra.flying.network.support;

import com.norsatra.flying.network.model.BaseData;

import rx.Observable;
import rx.functions.Func1;

/**
 * 拆开服务器的统一返回:成功给出 result,失败给出带服务器信息的 ServerException
 */
public class RxjavaHelper {

    public static Observable.Transformer<BaseData<Object>, Object> handleResult() {
        return new Observable.Transformer<BaseData<Object>, Object>() {
            @Override
            public Observable<Object> call(Observable<BaseData<Object>> observable) {
                return observable.flatMap(new Func1<BaseData<Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(BaseData<Object> data) {
                        // The check is on the exact string "0", so a null error, or "00", counts
                        // as failure. Calling equals on the literal avoids a null dereference.
                        if ("0".equals(data.getError())) {
                            // If result is missing, just emits null; BaseApiHelper's remap then
                            // passes null on to the subscriber.
                            return Observable.just(data.getResult());
                        }
                        return Observable.error(new ServerException(data.getMsg()));
                    }
                });
            }
        };
    }

    /**
     * 跑男列表用,与 handleResult 相同
     */
    public static Observable.Transformer<BaseData<Object>, Object> handleResult_run() {
        return handleResult();
    }
}
