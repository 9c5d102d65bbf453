/*
 * Shows a service score in the title and a server-supplied web page in the body of a popup. The
 * constructor sizes it to nearly the full screen and makes it focusable and closable by an outside
 * touch. It then looks up the views and starts the URL request. The close icon dismisses it.
 */
package com.norsatra.flying.widget.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.UrlResp;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.widget.BasePopupWindow;
import com.norsatra.flying.widget.ProgressWebView;

import rx.functions.Action1;

public class PersonServicePopwin extends BasePopupWindow implements View.OnClickListener {
    Context mContext;
    TextView tv_service_title;
    ProgressWebView wb_desc;
    ImageView iv_delete;
    String server;

    public PersonServicePopwin(Context context, String service) {
        super(context);
        mContext = context;
        server=service;
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_person_service_num_popwin, null));
        // Leaves 20 dp of margin across and 150 dp down; on a screen 360 dp wide the popup is 340
        // dp wide.
        int width = ScreenUtils.getScreenWidth(context) - SizeUtils.dp2px(context, 20);
        int height = ScreenUtils.getSreenHeight(context) - SizeUtils.dp2px(context, 150);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        initView();
    }

    private void initView() {

        tv_service_title = (TextView) getContentView().findViewById(R.id.tv_service_title);
        wb_desc = (ProgressWebView) getContentView().findViewById(R.id.wb_desc);
        iv_delete = (ImageView) getContentView().findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        // The page URL arrives asynchronously and is loaded into the web view when it comes; a
        // failure shows its message as a toast and loads nothing.
        UserApiHelper.token_option_serviceindex()
                .subscribe(new Action1<UrlResp>() {
            @Override
            public void call(UrlResp urlResp) {
                wb_desc.loadUrl(urlResp.getUrl());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
            }
        });
        // Set at once, independent of the request; a score of "4.8" reads 服务指数 4.8分.
        tv_service_title.setText("服务指数 "+server+"分");
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                dismiss();
                break;
            default:
                break;
        }
    }

}
