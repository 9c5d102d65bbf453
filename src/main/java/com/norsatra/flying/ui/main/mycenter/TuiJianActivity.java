/*
 * Shows a referral page whose address comes from the server. The web view is set up first, then
 * the cached user token is sent with token_run_tuiJian, and the returned URL is loaded when the
 * response arrives; an error only shows its message.
 */
package com.norsatra.flying.ui.main.mycenter;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.UrlResp;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Toast;

/**
 * 跑男推荐专区:服务器给出的网页
 */
public class TuiJianActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initToolbar("推荐有奖");
        final WebView web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        // Requires a UserToken under Key_User_Token; getAsObject returns null when it is missing,
        // expired or unreadable.
        UserToken userToken = (UserToken) ACache.get(this).getAsObject(IC.Key_User_Token);
        UserApiHelper.token_run_tuiJian(userToken.getAccess_token()).subscribe(new RxSubscribe<UrlResp>(this) {
            @Override
            protected void _onNext(UrlResp urlResp) {
                // web_view is final so this callback can load into it once the URL arrives.
                web_view.loadUrl(urlResp.getUrl());
            }

            @Override
            protected void _onError(String message) {
                Toast.show(message, Toast.LENGTH_LONG);
            }
        });
    }
}
