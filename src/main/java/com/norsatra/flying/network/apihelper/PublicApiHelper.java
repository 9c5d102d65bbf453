package com.norsatra.flying.network.apihelper;

import com.norsatra.flying.network.model.resp.NewCity;
import com.norsatra.flying.network.support.RetrofitHelper;
import com.norsatra.flying.network.support.RxjavaHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 公共接口
 */
public class PublicApiHelper extends BaseApiHelper {
    /**
     * 开通的城市列表
     * {"act":"normal.newOpenCity"}
     */
    public static Observable<NewCity> normal_newOpenCity() {
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"normal.newOpenCity\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, NewCity>() {
                    @Override
                    public NewCity call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), NewCity.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
