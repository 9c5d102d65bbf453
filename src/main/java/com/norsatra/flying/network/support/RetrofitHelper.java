/*
 * Builds the two Retrofit clients that every request uses. Both post a form with one json field to
 * api/ on BASE_URL, use Gson for bodies and RxJava for calls, and share 15 second connect and read
 * timeouts. tokenApi adds TokenInterceptor and carries normal requests; refreshApi leaves it out.
 */
package com.norsatra.flying.network.support;

import com.norsatra.flying.network.model.BaseData;
import com.norsatra.flying.network.model.resp.UserToken;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit 请求:所有接口都是 api/?access_token=<token>,json 字段里放请求的 JSON
 */
public class RetrofitHelper {
    /**
     * 服务器地址,系统属性 flying.server 可以把所有请求指向另一台服务器
     */
    public static final String BASE_URL = System.getProperty("flying.server", I.Server_Root);

    public interface BaseApi {
        /**
         * Returns the raw envelope with result typed as Object; handleResult and BaseApiHelper's
         * remapping turn it into a model.
         */
        @FormUrlEncoded
        @POST("api/")
        Observable<BaseData<Object>> baseApiAccess(@Query("access_token") String token, @Field("json") String json);

        /**
         * A plain Call, so the caller can run it synchronously with execute().
         */
        @FormUrlEncoded
        @POST("api/")
        Call<BaseData<UserToken>> userLogin(@Field("json") String json);
    }

    private static BaseApi tokenApi;
    private static BaseApi refreshApi;

    /**
     * 带Token刷新的接口
     */
    public static synchronized BaseApi callBaseTokenApiAccess() {
        // Created lazily under the class lock, so concurrent first callers share one instance.
        if (tokenApi == null) {
            tokenApi = create(new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()));
        }
        return tokenApi;
    }

    /**
     * 刷新Token用的登录接口,不经过TokenInterceptor
     */
    public static synchronized BaseApi refreshToken() {
        if (refreshApi == null) {
            refreshApi = create(new OkHttpClient.Builder());
        }
        return refreshApi;
    }

    private static BaseApi create(OkHttpClient.Builder builder) {
        OkHttpClient client = builder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();
        return new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(BaseApi.class);
    }
}
