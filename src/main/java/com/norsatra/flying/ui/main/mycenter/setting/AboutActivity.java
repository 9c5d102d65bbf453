/*
 * Shows the about screen with the installed app's version name, read through AppUtils and prefixed
 * with the Chinese word for version.
 */
package com.norsatra.flying.ui.main.mycenter.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.utils.AppUtils;
import com.norsatra.flying.R;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;

/**
 * 关于:应用名称和版本
 */
public class AboutActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initToolbar("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + AppUtils.getAppVersionName(this));
    }
}
