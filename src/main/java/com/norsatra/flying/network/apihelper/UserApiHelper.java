/*
 * Collects the runner account calls: SMS codes, registration and login, profile and password
 * changes, ranking, messages, account and income history, payout account binding, a setting
 * toggle, and several link lookups. Every public method follows one pipeline. It builds a JSON
 * command, sends it with token() to RetrofitHelper's base token endpoint, and passes the reply
 * through RxjavaHelper.handleResult(). The payload is then turned into a model class, a typed list
 * via TypeToken, or raw JSON text. Text values are embedded as escaped JSON strings, while
 * jsonNumber writes numeric text as bare numbers; three methods instead serialize a whole request
 * object as the body. Results subscribe on the io scheduler and are observed on the Android main
 * thread.
 */
package com.norsatra.flying.network.apihelper;

import com.norsatra.flying.network.model.req.EditRunmanData;
import com.norsatra.flying.network.model.req.RunLoginReq;
import com.norsatra.flying.network.model.resp.AlterInfoResp;
import com.norsatra.flying.network.model.resp.EditPwdReq;
import com.norsatra.flying.network.model.resp.IncomeItem;
import com.norsatra.flying.network.model.resp.MsgNotify;
import com.norsatra.flying.network.model.resp.RunRankingResp;
import com.norsatra.flying.network.model.resp.TopAccountDetails;
import com.norsatra.flying.network.model.resp.UrlResp;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.network.support.RetrofitHelper;
import com.norsatra.flying.network.support.RxjavaHelper;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 管理和用户相关的所有乱七八糟的网络
 */
public class UserApiHelper extends BaseApiHelper {
    /**
     * Turns a text value into a JSON literal for fields written unquoted. Null becomes the bare
     * literal null, text that BigDecimal accepts becomes an unquoted number, and anything else
     * falls back to a quoted string. For example, "4301" gives 4301, "0731" gives 731 because
     * BigDecimal drops leading zeros, and "abc" gives "abc" in quotes.
     */
    private static String jsonNumber(String value) {
        // Null is checked first because the BigDecimal constructor throws NullPointerException on
        // null, and the catch below only handles NumberFormatException.
        if (value == null) {
            return "null";
        }
        // BigDecimal keeps the scale, so "1.50" stays 1.50. Surrounding spaces make the
        // constructor throw, so " 12" takes the quoted fallback.
        try {
            return new BigDecimal(value).toString();
        } catch (NumberFormatException e) {
            // Non-numeric text is still sent, quoted and escaped, so the request body stays valid
            // JSON.
            return mGson.toJson(value);
        }
    }

    /**
     * 管理客服二维码
     * {"act":"token.user.getCustomer"}
     */
    public static Observable<UrlResp> token_user_getCustomer() {
        // The body is constant; the reply is parsed as UrlResp.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.user.getCustomer\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UrlResp>() {
                    @Override
                    public UrlResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), UrlResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取登录验证码
     * {"act":"normal.sms.send","phone":"","action":"login"}
     */
    public static Observable<String> normal_sms_send_login(String phone) {
        // The phone is quoted and escaped, and the action is fixed to "login". This is one of
        // three senders that share act normal.sms.send and differ only in the action value and the
        // extra order_id field.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"normal.sms.send\",\"phone\":" + mGson.toJson(String.valueOf(phone)) + ",\"action\":\"login\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        // The payload is written back to JSON instead of parsed, so subscribers
                        // get JSON text. A string result ok arrives as "ok" with its quotes, and
                        // an object arrives in its JSON form.
                        return mGson.toJson(o);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 收获完成发送验证码
     * {"act":"normal.sms.send","phone":"","order_id":"2015102814380000001","action":"code"}
     * 返回:string
     */
    public static Observable<String> normal_sms_send_code(String phone, String order_id) {
        // The order_id is quoted, so a long value such as "2015102814380000001" is sent as text
        // with every digit kept exactly.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"normal.sms.send\",\"phone\":" + mGson.toJson(String.valueOf(phone)) + ",\"order_id\":" + mGson.toJson(String.valueOf(order_id)) + ",\"action\":\"code\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        return mGson.toJson(o);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取注册验证码
     * {"act":"normal.sms.send","phone":"","action":"runRegister"}
     * 注:runRegister 代表跑男注册验证码 该参数必填
     * 返回:string
     */
    public static Observable<String> normal_sms_send_register(String phone) {
        // Same as the login sender except the action is "runRegister"; the reply again comes back
        // as raw JSON text.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"normal.sms.send\",\"phone\":" + mGson.toJson(String.valueOf(phone)) + ",\"action\":\"runRegister\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        return mGson.toJson(o);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 短信验证码检查
     * {"act":"normal.sms.check","phone":"","sms":"1234"}
     */
    public static Observable<String> normal_sms_check(String phone, String sms) {
        // Both phone and sms are quoted strings. As with the senders, the reply reaches
        // subscribers as JSON text, not a parsed model.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"normal.sms.check\",\"phone\":" + mGson.toJson(String.valueOf(phone)) + ",\"sms\":" + mGson.toJson(String.valueOf(sms)) + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        return mGson.toJson(o);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 跑男注册
     * {"act":"normal.runRegister","city":4301,"phone":"","pw":"<md5>","sms":"2357"}
     */
    public static Observable<UserToken> normal_runRegister(String city, String phone, String pw, String sms) {
        // The city goes through jsonNumber, so "4301" becomes "city":4301 unquoted, while phone,
        // pw and sms stay quoted strings. The pw value is sent exactly as passed; no hashing
        // happens here.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"normal.runRegister\",\"city\":" + jsonNumber(city)
                        + ",\"phone\":" + mGson.toJson(String.valueOf(phone))
                        + ",\"pw\":" + mGson.toJson(String.valueOf(pw))
                        + ",\"sms\":" + mGson.toJson(String.valueOf(sms)) + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UserToken>() {
                    @Override
                    public UserToken call(Object o) {
                        // The reply is parsed as UserToken.
                        return mGson.fromJson(mGson.toJson(o), UserToken.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 跑男登录
     * {"act":"normal.runLogin","phone":"","pw":"<md5>"}
     */
    public static Observable<UserToken> normal_runLogin(RunLoginReq runLoginReq) {
        // The whole RunLoginReq is serialized as the body, and no act key is added here. The act
        // value and field names come only from how that object serializes.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(),
                        mGson.toJson(runLoginReq))
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UserToken>() {
                    @Override
                    public UserToken call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), UserToken.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改个人信息
     * {"act":"token.user.editRunman","pw":"<md5>","avatar":"base64",...}
     */
    public static Observable<String> token_user_editRunman(EditRunmanData editRunmanData) {
        // The body is the serialized EditRunmanData, so here too the act key must come from that
        // object. The reply is returned as raw JSON text.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(),
                        mGson.toJson(editRunmanData))
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        return mGson.toJson(o);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 我的界面信息
     * {"act":"token.run.info"}
     */
    public static Observable<UserInfo> token_run_info() {
        // The body is constant; the reply is parsed as UserInfo.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.info\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UserInfo>() {
                    @Override
                    public UserInfo call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), UserInfo.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 排行榜信息
     * {"act":"token.run.ranking","type":"d","p":"1"}
     * type  取值 年： Y  月： m  天 ： d
     */
    public static Observable<RunRankingResp> token_run_ranking(String type, int page) {
        // The type is quoted and escaped, but the page is concatenated inside literal quotes. Page
        // 1 is therefore sent as "p":"1", a string, unlike the bare "p":1 used by the account and
        // income lists.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.ranking\",\"type\":"+mGson.toJson(String.valueOf(type))+",\"p\":\""+page+"\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, RunRankingResp>() {
                    @Override
                    public RunRankingResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), RunRankingResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 六源课堂
     * {"act":"token.run.liuYuanketang"}
     */
    public static Observable<UrlResp> token_run_liuYuanketang() {
        // The body is constant; the reply is parsed as UrlResp.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.liuYuanketang\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UrlResp>() {
                    @Override
                    public UrlResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), UrlResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 跑男推荐专区
     * {"act":"token.run.tuiJian","user_token":""}
     */
    public static Observable<UrlResp> token_run_tuiJian(String user_token) {
        // The caller's user_token goes into the body as a quoted string. It is separate from the
        // token() value passed as the first argument.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.tuiJian\",\"user_token\":"+mGson.toJson(String.valueOf(user_token))+"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UrlResp>() {
                    @Override
                    public UrlResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), UrlResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 忘记密码重新设置密码
     * {"act":"normal.runEditPwd","phone":手机号,"pwd":"<新密码>","sms":"4291"}
     */
    public static Observable<AlterInfoResp> normal_runEditPwd(String phone, String pwd, String sms) {
        // The phone goes through jsonNumber, so an all-digit phone is sent as a bare number, not a
        // quoted string, while pwd and sms stay quoted.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"normal.runEditPwd\",\"phone\":" + jsonNumber(phone)
                        + ",\"pwd\":" + mGson.toJson(String.valueOf(pwd))
                        + ",\"sms\":" + mGson.toJson(String.valueOf(sms)) + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, AlterInfoResp>() {
                    @Override
                    public AlterInfoResp call(Object o) {
                        // The reply is parsed as AlterInfoResp.
                        return mGson.fromJson(mGson.toJson(o), AlterInfoResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 联系客服（微信）
     * 获取服务咨询
     * {"act":"token.option.serviceindex"}
     */
    public static Observable<UrlResp> token_option_serviceindex() {
        // The body is constant; the reply is parsed as UrlResp.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.option.serviceindex\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UrlResp>() {
                    @Override
                    public UrlResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), UrlResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取跑腿公司联系微信
     * 请求参数：
     * {"act":"token.option.runabout"}
     */
    public static Observable<UrlResp> token_option_runabout() {
        // Same fixed-body pattern with a different act, also ending in UrlResp.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.option.runabout\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UrlResp>() {
                    @Override
                    public UrlResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), UrlResp.class);
                    }                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查看系统消息
     * {"act":"token.run.messages"}
     */
    public static Observable<List<MsgNotify>> token_run_messages() {
        // The TypeToken keeps the MsgNotify element type, so each message entry is built as a
        // MsgNotify object rather than a map.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(),"{\"act\":\"token.run.messages\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, List<MsgNotify>>() {
                    @Override
                    public List<MsgNotify> call(Object o) {
                        return mGson.fromJson(mGson.toJson(o),
                                new TypeToken<List<MsgNotify>>() {
                                }.getType());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改登录密码
     * {"act":"token.run.editPwd","oldPwd":"<md5>","newPwd":"<md5>"}
     */
    public static Observable<AlterInfoResp> token_run_editPwd(EditPwdReq editPwdReq) {
        // The serialized EditPwdReq is the entire body, so the act key and both password fields
        // come from that object.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(),
                        mGson.toJson(editPwdReq))
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, AlterInfoResp>() {
                    @Override
                    public AlterInfoResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), AlterInfoResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 跑男撤出申请
     * {"act":"token.run.applyRescind", "reason":""}
     */
    public static Observable<AlterInfoResp> token_run_applyRescind(String reason) {
        // The reason is quoted and escaped; a null reason is sent as the text "null" because of
        // String.valueOf.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.applyRescind\",\"reason\":" + mGson.toJson(String.valueOf(reason)) + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, AlterInfoResp>() {
                    @Override
                    public AlterInfoResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), AlterInfoResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 勿扰模式（打开或关闭勿扰模式）
     * {"act":"token.run.runSetting", "option":"pingmuchangliang", "value": 0 }:没有订单时勿扰模式打开
     */
    public static Observable<String> token_run_runSetting(String value) {
        // The option name is fixed, and the value goes through jsonNumber. "0" becomes "value":0
        // and "1" becomes "value":1, while non-numeric text would be sent quoted; the reply comes
        // back as JSON text.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.runSetting\",\"option\":\"pingmuchangliang\",\"value\":" + jsonNumber(value) + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        return mGson.toJson(o);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 绑定支付宝账户
     * {"act":"token.run.setZhifubao","type":"binding",
     * "client_secret":"<client_secret>","number":"<number>"}
     */
    public static Observable<AlterInfoResp> token_run_setZhifubao(String client_secret, String number) {
        // The type is fixed to "binding", and client_secret and number are quoted and escaped. The
        // no-argument overload below sends "unbundling" with no account fields.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.setZhifubao\",\"type\":\"binding\""
                        + ",\"client_secret\":" + mGson.toJson(String.valueOf(client_secret))
                        + ",\"number\":" + mGson.toJson(String.valueOf(number)) + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, AlterInfoResp>() {
                    @Override
                    public AlterInfoResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), AlterInfoResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 解绑支付宝账户
     * {"act":"token.run.setZhifubao","type":"unbundling"}
     */
    public static Observable<AlterInfoResp> token_run_setZhifubao() {
        // Overloaded by arity: calling token_run_setZhifubao() with no arguments selects this
        // unbinding request.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.setZhifubao\",\"type\":\"unbundling\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, AlterInfoResp>() {
                    @Override
                    public AlterInfoResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), AlterInfoResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 绑定微信账户
     * {"act":"token.run.setWeixin","type":"binding","client_secret":"<client_secret>",
     * "openid":"<openid>","name":""}
     *
     * @param client_secret 微信授权id
     * @param openid 唯一标识
     * @param name 用户昵称
     */
    public static Observable<AlterInfoResp> token_run_setWeixin(String client_secret, String openid, String name) {
        // The type is fixed to "binding", and all three caller values are quoted and escaped. The
        // no-argument overload below unbinds.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.setWeixin\",\"type\":\"binding\""
                        + ",\"client_secret\":" + mGson.toJson(String.valueOf(client_secret))
                        + ",\"openid\":" + mGson.toJson(String.valueOf(openid))
                        + ",\"name\":" + mGson.toJson(String.valueOf(name)) + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, AlterInfoResp>() {
                    @Override
                    public AlterInfoResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), AlterInfoResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 解绑微信账户
     * {"act":"token.run.setWeixin","type":"unbundling"}
     */
    public static Observable<AlterInfoResp> token_run_setWeixin() {
        // Calling token_run_setWeixin() with no arguments selects this unbinding request, whose
        // body is constant.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.setWeixin\",\"type\":\"unbundling\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, AlterInfoResp>() {
                    @Override
                    public AlterInfoResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), AlterInfoResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 账号明细
     * {"act":"token.run.topAccountDetails","p":1}
     */
    public static Observable<List<TopAccountDetails>> token_run_topAccountDetails(int p) {
        // The int page is concatenated bare, so page 2 is sent as "p":2; an int needs no escaping.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.topAccountDetails\",\"p\":" + p + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, List<TopAccountDetails>>() {
                    @Override
                    public List<TopAccountDetails> call(Object o) {
                        // The TypeToken keeps TopAccountDetails as the element type, so each row
                        // is parsed into that class.
                        return mGson.fromJson(mGson.toJson(o),
                                new TypeToken<List<TopAccountDetails>>() {
                                }.getType());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 收益明细
     * {"act":"token.run.IncomeDetails","p":1}
     */
    public static Observable<List<IncomeItem>> token_run_IncomeDetails(int p) {
        // Same paging scheme as the account details, with act IncomeDetails, producing a list of
        // IncomeItem.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"token.run.IncomeDetails\",\"p\":" + p + "}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, List<IncomeItem>>() {
                    @Override
                    public List<IncomeItem> call(Object o) {
                        return mGson.fromJson(mGson.toJson(o),
                                new TypeToken<List<IncomeItem>>() {
                                }.getType());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 服务条款
     * {"act":"normal.getFuwutiaokuan"}
     */
    public static Observable<UrlResp> normal_getFuwutiaokuan() {
        // Although the act is in the normal group, the call still passes token() like every other
        // method; the reply is parsed as UrlResp.
        return RetrofitHelper.callBaseTokenApiAccess()
                .baseApiAccess(token(), "{\"act\":\"normal.getFuwutiaokuan\"}")
                .compose(RxjavaHelper.handleResult())
                .map(new Func1<Object, UrlResp>() {
                    @Override
                    public UrlResp call(Object o) {
                        return mGson.fromJson(mGson.toJson(o), UrlResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
