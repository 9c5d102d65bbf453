/*
 * Forgot-password screen. The phone number is checked before either button acts. Then the timer
 * label asks for an SMS code, and the submit button sends the phone, new password and code. After
 * a successful send, a 60 second countdown disables the code label and re-enables it when it ends.
 * A reset status of 1 closes the screen.
 */
package com.norsatra.flying.ui.login.forget;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.utils.RegexUtils;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.AlterInfoResp;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.Toast;

/**
 * 忘记密码:手机号、短信验证码、新密码
 */
public class PhoneCheckByFgActivity extends BaseAppCompatActivity implements View.OnClickListener {

    EditText edit_phone;
    EditText edit_code;
    EditText edit_new_pwd;
    TextView tv_timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_check);
        initToolbar("忘记密码");
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_timer.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this check, so an empty or malformed number blocks both sending a
        // code and submitting.
        String phone = edit_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.show("请输入手机号码", Toast.LENGTH_LONG);
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            Toast.show("手机号码格式不正确", Toast.LENGTH_LONG);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_timer:
                // The label is disabled only after the server confirms the send, so a failed send
                // leaves it clickable for another try.
                UserApiHelper.normal_sms_send_login(phone).subscribe(new RxSubscribe<String>(this) {
                    @Override
                    protected void _onNext(String s) {
                        Toast.show("发送验证码成功", Toast.LENGTH_LONG);
                        // Starts the shared countdown, which now drives the label text until
                        // onFinish.
                        timer.start();
                        tv_timer.setEnabled(false);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.show(message, Toast.LENGTH_LONG);
                    }
                });
                break;
            case R.id.tv_submit:
                String code = edit_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.show("验证码为空", Toast.LENGTH_LONG);
                    return;
                }
                String pwd = edit_new_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.show("密码为空", Toast.LENGTH_LONG);
                    return;
                }
                UserApiHelper.normal_runEditPwd(phone, pwd, code).subscribe(new RxSubscribe<AlterInfoResp>(this) {
                    @Override
                    protected void _onNext(AlterInfoResp resp) {
                        Toast.show(resp.getInfo(), Toast.LENGTH_LONG);
                        // The server's info is always shown, but only status 1 closes the screen;
                        // for any other status the inputs stay for correction.
                        if (resp.getStatus() == 1) {
                            finish();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.show(message, Toast.LENGTH_LONG);
                    }
                });
                break;
        }
    }

    /**
     * Ticks about once a second over 60000 ms. With 59400 ms left the label reads 59秒, because l /
     * 1000 truncates.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            tv_timer.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Enables the label again and restores its text so a new code can be requested.
            tv_timer.setEnabled(true);
            tv_timer.setText("获取验证码");
        }
    };
}
