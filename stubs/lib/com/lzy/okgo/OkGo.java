package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for OkGo (no registry serves it): a GET handed on to OkHttp, its text answered on the
 * main thread.
 */
public class OkGo {
    private static final OkHttpClient client = new OkHttpClient();

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static class GetRequest<T> {
        private final Request.Builder builder;

        GetRequest(String url) {
            // As a java.net.URI holds it: characters such as { } percent-encoded.
            builder = new Request.Builder().url(HttpUrl.get(url).uri().toString());
        }

        /**
         * Nothing in this stub cancels by this tag, unlike OkGo's cancelTag.
         */
        public GetRequest<T> tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        /**
         * Only onSuccess and onError are called, and a network failure gives a null body; OkGo
         * also calls onStart and onFinish.
         */
        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new Response<String>(null));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    final String body = response.body().string();
                    final boolean ok = response.isSuccessful();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) callback.onSuccess(new Response<>(body));
                            else callback.onError(new Response<>(body));
                        }
                    });
                }
            });
        }
    }
}
