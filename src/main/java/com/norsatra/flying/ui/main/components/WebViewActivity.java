/*
 * Shows the page named by the "url" extra in a WebView, with JavaScript on and the "title" extra
 * as the toolbar title.
 */
package com.norsatra.flying.ui.main.components;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsatra.flying.R;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;

/**
 * 显示网页:标题为 "title",地址为 "url"
 */
public class WebViewActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initToolbar(getIntent().getStringExtra("title"));
        WebView web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages the user navigates to inside this WebView instead of
        // handing them to another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
