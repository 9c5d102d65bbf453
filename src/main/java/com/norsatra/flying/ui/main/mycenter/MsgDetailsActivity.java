/*
 * Reuses WebViewActivity for a message page, writing the "title" extra into the intent before
 * super.onCreate reads it.
 */
package com.norsatra.flying.ui.main.mycenter;

import android.os.Bundle;

import com.norsatra.flying.ui.main.components.WebViewActivity;

/**
 * 消息详情:显示 "url" 的网页
 */
public class MsgDetailsActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "消息详情");
        super.onCreate(savedInstanceState);
    }
}
