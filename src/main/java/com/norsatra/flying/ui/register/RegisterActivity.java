/*
 * Runs the sign-up screen: the user picks a city on a separate screen, requests an SMS code, fills
 * in phone, code and password, ticks the agreement and submits. Clicks on the bound views are all
 * routed to onClick. The chosen city comes back through onActivityResult and is kept in
 * mOpenCityResp, which submitRegister requires. Submission first checks the SMS code with the
 * server and only on success sends the register request, then caches the returned token and the
 * account and closes the screen. A 60-second CountDownTimer throttles code requests and is
 * cancelled in onDestroy.
 */
package com.norsatra.flying.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.RegexUtils;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.req.UserAccount;
import com.norsatra.flying.network.model.resp.OpenCityResp;
import com.norsatra.flying.network.model.resp.UrlResp;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.ui.main.components.WebViewActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Cache;
import com.norsatra.flying.util.Toast;
import com.google.gson.Gson;

import rx.functions.Action1;

public class RegisterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Mirrors the selected state of view_read_flag; taps on allow_server toggle it, and it must be
     * true before submitRegister sends anything.
     */
    boolean isChecked = false;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.city_location)
    TextView city_location;
    @BindView(R.id.register_number)
    EditText register_number;
    @BindView(R.id.register_verfy)
    EditText register_verfy;
    @BindView(R.id.register_password)
    EditText register_password;
    @BindView(R.id.referee_number)
    EditText referee_number;
    @BindView(R.id.allow_server)
    LinearLayout allow_server;
    @BindView(R.id.server_agreenment)
    TextView server_agreenment;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_timer)
    TextView tv_timer;
    @BindView(R.id.view_read_flag)
    View view_read_flag;

    Gson mGson;
    ACache mACache;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    static final int SelectCity = 1;//选择城市的Code码
    /**
     * Stays null until the city screen returns one; submitRegister refuses to proceed while it is
     * null.
     */
    private OpenCityResp mOpenCityResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must run before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        mGson = new Gson();
        mACache = ACache.get(this);
        initView();
    }

    private void initView() {
        // An empty title hides the default label; the back arrow just finishes the screen.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All five clickable views share this activity as listener and are told apart by id in
        // onClick.
        city_location.setOnClickListener(this);
        allow_server.setOnClickListener(this);
        server_agreenment.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_timer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_timer:
                getMsgCode();
                break;
            case R.id.city_location:
                Intent intent = new Intent(RegisterActivity.this, NewSelectCityActivity.class);
                startActivityForResult(intent, SelectCity);

                break;
            case R.id.allow_server:
                // Each tap flips both the flag and the view's selected state, so the two never
                // disagree.
                if (isChecked) {
                    view_read_flag.setSelected(false);
                    isChecked = false;
                } else {
                    view_read_flag.setSelected(true);
                    isChecked = true;
                }
                break;
            case R.id.server_agreenment:
                // Fetches the agreement page URL from the server and opens it in WebViewActivity;
                // a failure only shows the message.
                UserApiHelper.normal_getFuwutiaokuan().subscribe(new RxSubscribe<UrlResp>(this) {
                    @Override
                    protected void _onNext(UrlResp urlResp) {
                        Intent intent1 = new Intent(RegisterActivity.this, WebViewActivity.class);
                        intent1.putExtra("title", "跑男服务协议");
                        intent1.putExtra("url", urlResp.getUrl());
                        RegisterActivity.this.startActivity(intent1);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.show(message, Toast.LENGTH_LONG);
                    }
                });
                break;
            case R.id.tv_submit:
                submitRegister();
                break;
        }
    }

    //开始注册
    private void submitRegister() {
        // Checks run in a fixed order and stop at the first failure, so only one message is shown:
        // city, phone empty, phone format, code empty, password empty, agreement ticked.
        if (mOpenCityResp == null) {
            Toast.show("请选择您所在的城市", Toast.LENGTH_LONG);
            return;
        }
        //手机号码正则
        final String str_phone = register_number.getText().toString().trim();
        if (TextUtils.isEmpty(str_phone)) {
            Toast.show("手机号为空", Toast.LENGTH_LONG);
            return;
        }
        if (!RegexUtils.isMobileExact(str_phone)) {
            Toast.show("手机格式不正确", Toast.LENGTH_LONG);
            return;
        }
        //验证码
        final String str_code = register_verfy.getText().toString().trim();
        if (TextUtils.isEmpty(str_code)) {
            Toast.show("验证码为空", Toast.LENGTH_LONG);
            return;
        }

        final String str_psw = register_password.getText().toString().trim();
        if (TextUtils.isEmpty(str_psw)) {
            Toast.show("密码为空", Toast.LENGTH_LONG);
            return;
        }

        if (!isChecked) {
            Toast.show("请同意跑男服务协议后方可注册", Toast.LENGTH_LONG);
            return;
        }

        //判断验证码是否有效
        UserApiHelper.normal_sms_check(str_phone, str_code)
                .subscribe(new Action1<String>() {
                               // The register call is nested here so it runs only after the code
                               // check emits; a failed check goes to the error action below and
                               // nothing is registered.
                               @Override
                               public void call(String s) {
                                   //验证码有效这推荐人不做了验证直接进
                                   UserApiHelper.normal_runRegister(mOpenCityResp.getRegion_id(), str_phone, str_psw, str_code)
                                           .subscribe(new RxSubscribe<UserToken>(RegisterActivity.this) {
                                               @Override
                                               protected void _onNext(UserToken userToken) {
                                                   //保存用户信息、以及账号密码
                                                   mACache.put(IC.Key_User_Token, userToken);

                                                   // Phone and password are stored together under
                                                   // IC.Key_User_Account.
                                                   UserAccount userAccount = new UserAccount(str_phone, str_psw);
                                                   mACache.put(IC.Key_User_Account, userAccount);

                                                   //加载到内存中
                                                   Cache.getDefault().put(IC.Key_User_Token, userToken);
                                                   Toast.show("注册成功", Toast.LENGTH_LONG);
                                                   RegisterActivity.this.finish();
                                               }

                                               @Override
                                               protected void _onError(String message) {
                                                   Toast.show(message, Toast.LENGTH_LONG);
                                               }
                                           });
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Shows the raw exception message from the code check; no register
                                // request is sent.
                                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                            }
                        });

    }

    /**
     * Counts 60000 ms in 1000 ms steps, and the label shows whole seconds by integer division:
     * with 42800 ms left it shows "42秒". The timer is started only after a code is sent
     * successfully.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            tv_timer.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that getMsgCode disabled, once the minute is over.
            tv_timer.setEnabled(true);
            tv_timer.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep writing to tv_timer after the screen is gone.
        timer.cancel();
    }

    /**
     * Validates the phone the same way submitRegister does, then asks the server to send a code.
     * The countdown starts and tv_timer is disabled only on success, so a failed send can be
     * retried at once.
     */
    public void getMsgCode() {
        String str_phone = register_number.getText().toString().trim();
        if (TextUtils.isEmpty(str_phone)) {
            Toast.show("请输入手机号码", Toast.LENGTH_LONG);
            return;
        }
        if (!RegexUtils.isMobileExact(str_phone)) {
            Toast.show("手机号码格式不正确", Toast.LENGTH_LONG);
            return;
        }
        UserApiHelper.normal_sms_send_register(str_phone)
                .subscribe(new RxSubscribe<String>(this) {
                    @Override
                    protected void _onNext(String s) {
                        Toast.show("发送验证码成功", Toast.LENGTH_LONG);
                        timer.start();
                        tv_timer.setEnabled(false);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.show(message, Toast.LENGTH_LONG);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, such as when the city screen is left without a choice, keeps any earlier
        // selection; resultCode is not checked.
        if (data == null) return;
        switch (requestCode) {
            case SelectCity:
                mOpenCityResp = (OpenCityResp) data.getSerializableExtra("OpenCityResp");
                // A missing extra resets mOpenCityResp to null even if a city was chosen earlier,
                // while the label keeps its old text.
                if (mOpenCityResp != null) city_location.setText(mOpenCityResp.getRegion_name());
                break;
        }
    }

}
