/*
 * Binds a withdrawal account, Alipay or WeChat, chosen by the "type" extra. For Alipay the user
 * types the account; for WeChat the field is filled from the "screen_name" extra and locked, and
 * the "openid" extra is sent as well. Both paths need the login password. On status 1 the screen
 * broadcasts Key_Refresh_Info and closes.
 */
package com.norsatra.flying.ui.main.mycenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.AlterInfoResp;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.Toast;

import rx.Observable;

/**
 * 绑定提现账户:"type" 为 alipay 时填支付宝账号,为 wechat 时用授权得到的 "openid" 和 "screen_name";
 * 都要输入登录密码
 */
public class SettingWithdrawAccountActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_withdraw_account);
        // Any "type" other than exactly "alipay", including a missing one, takes the WeChat path.
        final boolean alipay = "alipay".equals(getIntent().getStringExtra("type"));
        initToolbar(alipay ? "绑定支付宝" : "绑定微信");
        final EditText et_account = (EditText) findViewById(R.id.et_account);
        final EditText et_password = (EditText) findViewById(R.id.et_password);
        if (!alipay) {
            et_account.setText(getIntent().getStringExtra("screen_name"));
            // Disabled so the screen name from the extra is what gets sent as the account name.
            et_account.setEnabled(false);
        }
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = et_account.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.show("请输入支付宝账号", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(password)) {
                    Toast.show("请输入登录密码", Toast.LENGTH_LONG);
                } else {
                    // Argument orders differ: Alipay takes password then account; WeChat takes
                    // password, the openid extra, then the account field holding the screen name.
                    Observable<AlterInfoResp> binding = alipay ? UserApiHelper.token_run_setZhifubao(password, account)
                            : UserApiHelper.token_run_setWeixin(password, getIntent().getStringExtra("openid"), account);
                    binding.subscribe(new RxSubscribe<AlterInfoResp>(SettingWithdrawAccountActivity.this) {
                        @Override
                        protected void _onNext(AlterInfoResp resp) {
                            Toast.show(resp.getInfo(), Toast.LENGTH_LONG);
                            if (resp.getStatus() == 1) {
                                // Sent before finish so receivers of Key_Refresh_Info learn that
                                // the binding changed.
                                sendBroadcast(new Intent(IC.IBroadcast.Key_Refresh_Info));
                                finish();
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            Toast.show(message, Toast.LENGTH_LONG);
                        }
                    });
                }
            }
        });
    }
}
