/*
 * Asks the server about updates by sending the installed version name, then shows the newest
 * version and its notes. The download button gets its click listener only after a response
 * arrives, so taps before that do nothing. A tap opens the returned URL with ACTION_VIEW, and the
 * system picks an app that can show it, such as a browser.
 */
package com.norsatra.flying.ui.main.mycenter.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.AppUtils;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.PublicApiHelper;
import com.norsatra.flying.network.model.UpdateInfo;
import com.norsatra.flying.network.model.req.updateReq;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.Toast;

/**
 * 版本更新:新版本号和更新说明,下载地址在浏览器中打开
 */
public class AppUpdateActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        initToolbar("版本更新");
        final TextView tv_version = (TextView) findViewById(R.id.tv_version);
        final TextView tv_content = (TextView) findViewById(R.id.tv_content);
        final View tv_download = findViewById(R.id.tv_download);
        updateReq req = new updateReq();
        // The installed version name is the only field set on the request.
        req.setVersion(AppUtils.getAppVersionName(this));
        PublicApiHelper.normal_appRunUpdate(req).subscribe(new RxSubscribe<UpdateInfo>(this) {
            @Override
            protected void _onNext(final UpdateInfo info) {
                tv_version.setText("最新版本：" + info.getNew_version());
                tv_content.setText(info.getContent());
                // Set inside _onNext so the listener captures this response's info.
                tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                    }
                });
            }

            @Override
            protected void _onError(String message) {
                Toast.show(message, Toast.LENGTH_LONG);
            }
        });
    }
}
