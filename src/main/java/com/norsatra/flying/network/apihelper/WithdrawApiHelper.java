/*
 * Sends withdrawal requests to the server through the shared token-authenticated endpoint, one
 * static method per action. Each method builds its JSON body by hand and passes the reply through
 * the shared result transformer. It then converts the untyped payload, runs the call on the IO
 * scheduler and delivers results on the Android main thread. The withdraw_id returned when an
 * order is created is the kind of value the two payment methods send.
 */
package com.norsatra.flying.network.apihelper;

import com.norsatra.flying.network.model.resp.WithdrawResp;
import com.norsatra.flying.network.support.RetrofitHelper;
import com.norsatra.flying.network.support.RxjavaHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 提现相关
 */

public class WithdrawApiHelper extends BaseApiHelper{
    /**
     * 	生成提现订单/用户余额钱包提现
     * @param money
     * @return
     */
    public static Observable<WithdrawResp> token_wallet_withdrawal(String money){
        // The amount goes through mGson.toJson so it is quoted and escaped as a JSON string: money
        // "10.5" gives {"act":"token.wallet.withdrawal","money":"10.5"}, and a null money becomes
        // the literal null.
        return RetrofitHelper.callBaseTokenApiAccess().baseApiAccess(token(),"{\"act\":\"token.wallet.withdrawal\",\"money\":"+mGson.toJson(money)+"}")
                .compose(RxjavaHelper.handleResult()).map(new Func1<Object, WithdrawResp>() {
                    @Override
                    public WithdrawResp call(Object o) {
                        // The payload arrives as a plain Object, so it is written back to JSON and
                        // parsed again to bind its keys onto WithdrawResp by field name; this runs
                        // on the IO thread because observeOn comes after map.
                        return mGson.fromJson(mGson.toJson(o),WithdrawResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微信提现支付
     * @param withdrawal_id
     * @return
     */
    public static Observable<String> token_wxpay_withdrawal(String withdrawal_id){
        // The id is sent under the key withdraw_id, as in WithdrawResp, not under the parameter's
        // name.
        return RetrofitHelper.callBaseTokenApiAccess().baseApiAccess(token(),"{\"act\":\"token.wxpay.withdrawal\",\"withdraw_id\":"+mGson.toJson(withdrawal_id)+"}")
                .compose(RxjavaHelper.handleResult()).map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        // The payload is handed back as raw JSON text for the caller to parse.
                        return mGson.toJson(o);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 支付宝提现支付
     * @param withdrawal_id
     * @return
     */
    public static Observable<String> token_alipay_withdrawal(String withdrawal_id){
        return RetrofitHelper.callBaseTokenApiAccess().baseApiAccess(token(),"{\"act\":\"token.alipay.withdrawal\",\"withdraw_id\":"+mGson.toJson(withdrawal_id)+"}")
                .compose(RxjavaHelper.handleResult()).map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        return mGson.toJson(o);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
