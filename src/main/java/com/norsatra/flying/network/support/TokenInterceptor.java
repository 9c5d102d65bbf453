/*
 * Watches OkHttp responses, and on HTTP 401 logs in again with the cached account to get a fresh
 * token, then replays the request once. The account comes from the Key_User_Account cache entry,
 * and the new token is stored under Key_User_Token. The login call runs synchronously, through
 * RetrofitHelper.refreshToken(), on the thread already executing the request. If there is no
 * account, no login body, or any error code other than "0", the original 401 response is returned.
 * When that code is "1", a Key_Page_Top_Stack_Resoponse broadcast is also sent.
 */
package com.norsatra.flying.network.support;

import android.content.Context;
import android.content.Intent;

import com.norsatra.flying.app.SampleApplicationLike;
import com.norsatra.flying.network.model.BaseData;
import com.norsatra.flying.network.model.req.RunLoginReq;
import com.norsatra.flying.network.model.req.UserAccount;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.util.ACache;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.tinker.TinkerManager;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;

/**
 * @description OkHttp拦截器TokenInterceptor 用于刷新Token
 */
public class TokenInterceptor implements Interceptor {

    /**
     * The replayed request's URL is this prefix followed by the new token. The retry keeps the
     * original body, but every part of the original URL, its query included, is replaced.
     */
    private static final String URL_BASE = RetrofitHelper.BASE_URL + "api/?access_token=";
    private static final String URL_PARA = "&json=";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TAG = "main";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = null;
        try {
            // The first attempt always goes out unchanged. Only its status code decides whether a
            // refresh happens.
            response = chain.proceed(request);
            int code = response.code();
            boolean IsFirst = true;
            Context context = null;
            switch (code) {
                case 401:
                    context = SampleApplicationLike.getInstance().getApplicationContext();
                    ACache aCache = ACache.get(context);
                    // With no cached account, logging in again is impossible, so the 401 passes
                    // through untouched.
                    UserAccount userAccount = (UserAccount) aCache.getAsObject(IC.Key_User_Account);
                    if (null != userAccount) {
                        Gson gson = new Gson();
                        RunLoginReq req = new RunLoginReq();
                        // The stored credentials are trimmed before being serialized by Gson into
                        // the JSON string the login call sends.
                        req.setClient_id(userAccount.getAccount().trim());
                        req.setClient_secret(userAccount.getPassword().trim());
                        req.setIs_manual("0");
                        req.setEquipment_id(ACache.get(TinkerManager.getApplication()).getAsString(IC.Device_Token));
                        String json_str = gson.toJson(req);
                        Call<BaseData<UserToken>> call = RetrofitHelper.refreshToken().userLogin(json_str);
                        // A blocking execute is needed because intercept must return a Response
                        // before it exits.
                        retrofit2.Response<BaseData<UserToken>> execute = call.execute();
                        BaseData<UserToken> baseData = execute.body();
                        // This break leaves the outer switch, so the original 401 response is
                        // returned.
                        if (null == baseData) {//刷新请求本身失败,交回原来的401
                            break;
                        }
                        Logger.i("当前的baseData错误码：" + baseData.getError());
                        switch (baseData.getError()) {
                            case "0"://请求成功
                                UserToken userToken = baseData.getResult();
                                // The token is cached with a save time of 60 * 60 = 3600, and the
                                // replay below uses its access token.
                                aCache.put(IC.Key_User_Token, userToken, 60 * 60);
                                RequestBody requestBodyPost = request.body();
                                String access_token = userToken.getAccess_token();
                                Request new_request = request.newBuilder().url(URL_BASE + access_token).post(requestBodyPost).build();
                                // The 401 response must be closed before the chain proceeds a
                                // second time, so OkHttp can release its connection and body.
                                response.close();
                                response = chain.proceed(new_request);
                                break;
                            case "1"://请求失败
                                if (IsFirst) {
                                    Intent intent_login = new Intent();
                                    // Sent to whatever listens for this action because the server
                                    // answered the re-login with error "1".
                                    intent_login.setAction(IC.IBroadcast.Key_Page_Top_Stack_Resoponse);
                                    context.sendBroadcast(intent_login);

                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return response;
    }
}
