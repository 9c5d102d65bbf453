/*
 * Settings screen for the logged-in user. onCreate binds the views, reads the cached user info and
 * account from ACache, and then calls initView. initView wires the toolbar and exit button, sets
 * up the screen-on switch when user info is present, and starts a version check whose result
 * enables the update row. The cancel-agreement row runs a chain of dialogs. First the account
 * status is checked, then the password is confirmed by logging in again, then a reason is
 * collected and the rescind request is submitted, and finally a success dialog is shown. Logout
 * clears the cached credentials, opens the login screen and finishes the main screens.
 */
package com.norsatra.flying.ui.main.mycenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.AppUtils;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.OrderApiHelper;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.UpdateInfo;
import com.norsatra.flying.network.model.req.RunLoginReq;
import com.norsatra.flying.network.model.req.UserAccount;
import com.norsatra.flying.network.model.resp.AlterInfoResp;
import com.norsatra.flying.network.model.resp.CheckRunman;
import com.norsatra.flying.network.model.resp.ItemOption;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RetrofitHelper;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.ui.login.LoginActivity;
import com.norsatra.flying.ui.main.MainActivity;
import com.norsatra.flying.ui.main.MySelfActivity;
import com.norsatra.flying.ui.main.mycenter.setting.AboutActivity;
import com.norsatra.flying.ui.main.mycenter.setting.AlterPswActivity;
import com.norsatra.flying.ui.main.mycenter.setting.AppUpdateActivity;
import com.norsatra.flying.ui.main.mycenter.setting.WithdrawBindingActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.widget.SwitchButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * These fields are package-private so the view binder can assign them; they are null until
     * ButterKnife.bind runs in onCreate and again after unbinding.
     */
    @BindView(R.id.btn_more_exit)
    Button btn_more_exit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.changepassword_rl)
    RelativeLayout changepassword_rl;
    @BindView(R.id.screen_on_switch)
    SwitchButton screen_on_switch;
    @BindView(R.id.account_item)
    RelativeLayout account_item;
    @BindView(R.id.cancel_agreement)
    RelativeLayout cancel_agreement;
    @BindView(R.id.about_rl)
    RelativeLayout about_rl;
    @BindView(R.id.rl_check_update)
    RelativeLayout rl_check_update;
    @BindView(R.id.tv_update_icon)
    TextView tv_update_icon;

    /**
     * Loaded from the cache in onCreate; the password dialog reads its account name to build the
     * re-login request.
     */
    UserAccount mUserAccount;
    /**
     * A null value disables the withdraw-binding row and leaves the screen-on switch without a
     * listener.
     */
    UserInfo mUserInfo;
    Gson mGson;
    ACache mACache;

    /**
     * Each dialog field is replaced every time its init method runs, so callbacks always dismiss
     * the most recently shown instance.
     */
    private Dialog mAccountPswDialog;// 账户密码
    private Dialog mCommitUnwindDialog;// 提交解除
    private Dialog mUnwindSuccessDialog;// 提交解除成功
    private Dialog mAccountAbnormalDailog;// 账户异常

    /**
     * Stays false until the version check succeeds and finds a different server version, so
     * tapping the update row before then, or when versions match, does nothing.
     */
    boolean isUseUpdate = false;


    @OnClick(R.id.rl_check_update)
    public void onUpdateClick(View v) {
        if (isUseUpdate) {
            startActivity(AppUpdateActivity.class);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before initView, which dereferences toolbar, btn_more_exit and the
        // other bound views.
        ButterKnife.bind(this);
        mACache = ACache.get(this);
        mGson = new Gson();
        // These cache keys must match the ones removed on logout in onClick, or logout
        // leaves the entries behind.
        mUserInfo = (UserInfo) mACache.getAsObject(IC.Key_User_Info);
        mUserAccount = (UserAccount) mACache.getAsObject(IC.Key_User_Account);
        // initView runs after both cache reads because its switch setup depends on mUserInfo.
        initView();
    }

    @OnClick(R.id.tv_test)
    public void onTest(View v) {

        Toast.show("我是设置，测试热修复", Toast.LENGTH_LONG);
    }

    /**
     * One handler serves four rows and tells them apart by view id.
     */
    @OnClick({R.id.changepassword_rl, R.id.account_item, R.id.cancel_agreement, R.id.about_rl})
    public void onItemClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.changepassword_rl:// 更改密码
                intent = new Intent(this, AlterPswActivity.class);
                startActivity(intent);
                break;
            case R.id.account_item:// 提现绑定
                // Without cached user info the withdraw screen is not opened; instead a toast asks
                // the user to submit their runner information for review.
                if (mUserInfo != null) {
                    intent = new Intent(this, WithdrawBindingActivity.class);
                    startActivity(intent);
                } else {
                    Toast.show("请提交跑男信息审核", Toast.LENGTH_LONG);
                }
                break;
            case R.id.cancel_agreement:// 解除协议
                // No dialog opens here directly; which one appears depends on the asynchronous
                // status check.
                checkIsNormal();
                break;
            case R.id.about_rl:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 检查账号是否异常
     */
    private void checkIsNormal() {
        OrderApiHelper.token_run_checkRunman()
                .subscribe(new RxSubscribe<CheckRunman>(this) {
                        @Override
                        protected void _onNext(CheckRunman user) {
                        // Only status 1 counts as normal and leads to the password dialog; any
                        // other value, for example 0 or 2, shows the abnormal-account dialog.
                        if (user.getStatus() != 1) {
                            // 账户异常
                            initAccountAbnormalDialog();
                        } else {
                            // 1-正常
                            initAccountPswDialog();
                        }
                        }

                        @Override
                        protected void _onError(String message) {
                        Toast.show(message, Toast.LENGTH_LONG);
                        }
                        });
    }

    /**
     * 检查密码
     */
    private void initAccountPswDialog() {
        // The dialog is shown before its window is changed, so the custom layout set below
        // replaces the default AlertDialog content; lp.width stretches the window to the full
        // display width.
        mAccountPswDialog = new AlertDialog.Builder(this).create();
        mAccountPswDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mAccountPswDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        final Window window = mAccountPswDialog.getWindow();
        window.setAttributes(lp);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field; clearing
        // it lets the password EditText bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.layout_user_check_psw_dialog);

        final EditText et_check_psw = (EditText) window.findViewById(R.id.et_check_psw);
        window.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {//左确定
            public void onClick(View v) {
                String str_check_psw = et_check_psw.getText().toString().trim();
                String account = mUserAccount.getAccount();
                // An empty or all-whitespace password only shows a toast and leaves the dialog
                // open for another try.
                if (TextUtils.isEmpty(str_check_psw)) {
                    Toast.show("请输入登陆密码", Toast.LENGTH_LONG);
                } else {
                    // The password is verified by performing a full login with the cached account
                    // as client_id, the typed password as client_secret, is_manual "0" and the
                    // cached device token; only a successful login advances to the next step.
                    RunLoginReq runLoginReq = new RunLoginReq();
                    runLoginReq.setClient_id(account);
                    runLoginReq.setClient_secret(str_check_psw);
                    runLoginReq.setIs_manual("0");
                    runLoginReq.setEquipment_id(ACache.get(getApplication()).getAsString(IC.Device_Token));
                    UserApiHelper.normal_runLogin(runLoginReq).subscribe(new RxSubscribe<UserToken>(SettingActivity.this) {
                        @Override
                        protected void _onNext(UserToken userToken) {
                            // The password dialog is dismissed on both success and error, so after
                            // a failure the user must start again from the cancel-agreement row.
                            mAccountPswDialog.dismiss();
                            // 确定解绑
                            initCommitUnwindDialog();
                        }

                        @Override
                        protected void _onError(String message) {
                            Toast.show(message, Toast.LENGTH_LONG);
                            mAccountPswDialog.dismiss();
                        }
                    });
                }
            }
        });
        window.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {//右取消
            public void onClick(View v) {
                mAccountPswDialog.dismiss();
            }
        });
    }

    /**
     * 提交解绑
     */
    private void initCommitUnwindDialog() {
        mCommitUnwindDialog = new AlertDialog.Builder(this).create();
        mCommitUnwindDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams lp = mCommitUnwindDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        final Window window = mCommitUnwindDialog.getWindow();
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.layout_user_unwind_dialog);
        final EditText et_cause = (EditText) window.findViewById(R.id.et_cause);
        window.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {//左确定
            public void onClick(View v) {
                // The reason is trimmed, so input made only of spaces is treated as empty and the
                // dialog stays open.
                final String str_cause = et_cause.getText().toString().trim();
                if (TextUtils.isEmpty(str_cause)) {
                    Toast.show("请输入申请原由", Toast.LENGTH_LONG);
                } else {
                    UserApiHelper.token_run_applyRescind(str_cause).subscribe(new RxSubscribe<AlterInfoResp>(SettingActivity.this) {
                        @Override
                        protected void _onNext(AlterInfoResp alterInfoResp) {
                            // Status 1 means the request was accepted and the success dialog
                            // follows; any other status shows the server's info text and just
                            // closes this dialog.
                            if (1 == alterInfoResp.getStatus()) {
                                // 申请已完成
                                mCommitUnwindDialog.dismiss();
                                initUnwindSuccessDialog();
                            } else {
                                Toast.show(alterInfoResp.getInfo(), Toast.LENGTH_LONG);
                                mCommitUnwindDialog.dismiss();
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            Toast.show(message, Toast.LENGTH_LONG);
                            mCommitUnwindDialog.dismiss();
                        }
                    });
                }
            }
        });
        window.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {//右取消
            public void onClick(View v) {
                mCommitUnwindDialog.dismiss();
            }
        });
    }

    /**
     * 解绑成功
     */
    private void initUnwindSuccessDialog() {
        // Unlike the two input dialogs, this one has no text field and so leaves the input-method
        // flag untouched; it only widens the window to the display width.
        mUnwindSuccessDialog = new AlertDialog.Builder(this).create();
        mUnwindSuccessDialog.show();
        Window window = mUnwindSuccessDialog.getWindow();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams lp = mUnwindSuccessDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        window.setAttributes(lp);
        window.setContentView(R.layout.layout_user_unwind_success_dialog);
        window.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {//右确定
            public void onClick(View v) {
                mUnwindSuccessDialog.dismiss();
            }
        });
    }

    /**
     * 账户异常
     */
    private void initAccountAbnormalDialog() {
        // This dialog keeps the default AlertDialog width and has only a dismiss button.
        mAccountAbnormalDailog = new AlertDialog.Builder(this).create();
        mAccountAbnormalDailog.show();
        Window window = mAccountAbnormalDailog.getWindow();
        window.setContentView(R.layout.layout_user_check_is_normal_dialog);
        window.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {//右确定
            public void onClick(View v) {
                mAccountAbnormalDailog.dismiss();
            }
        });
    }


    private void initView() {
        // The title is cleared so that the toolbar shows the layout's own content rather than the
        // activity label; the navigation icon simply finishes this screen.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The exit button is routed to this activity's own onClick instead of a ButterKnife
        // handler.
        btn_more_exit.setOnClickListener(this);
        if (mUserInfo != null) {
            List<ItemOption> seting_option = mUserInfo.getSeting_option();
            // Only the first option in the list is examined, and only when its key is
            // "pingmuchangliang"; a value of "1" checks the switch, and any other value unchecks
            // it.
            if (seting_option != null && seting_option.size() > 0) {
                ItemOption itemOption = seting_option.get(0);
                String set_option = itemOption.getSet_option();
                if ("pingmuchangliang".equals(set_option)) {
                    String value = itemOption.getValue();
                    if ("1".equals(value)) {
                        screen_on_switch.setChecked(true);
                    } else {
                        screen_on_switch.setChecked(false);
                    }
                }
            }
            // The listener is attached after the initial setChecked, so restoring the saved state
            // does not send a setting request back to the server.
            screen_on_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Checked maps to "1" and unchecked to "0", the same encoding that is read
                    // back from the setting options above.
                    String value = "0";
                    if (isChecked) {
                        value = "1";
                    }

                    UserApiHelper.token_run_runSetting(value)
                            .subscribe(new RxSubscribe<String>(SettingActivity.this) {
                                @Override
                                protected void _onNext(String s) {
                                    // After the server accepts the change, a Key_Refresh_Info
                                    // broadcast is sent so that any registered receivers can
                                    // reload the user info.
                                    sendBroadcast(new Intent(IC.IBroadcast.Key_Refresh_Info));
                                    Toast.show("设置成功", Toast.LENGTH_LONG);
                                }

                                @Override
                                protected void _onError(String message) {
                                    Toast.show(message, Toast.LENGTH_LONG);
                                }
                            });
                }
            });
        }
        // Tagged with this activity so the request can be looked up or cancelled by tag; the
        // outcome only affects tv_update_icon and isUseUpdate.
        OkGo.<String>get(RetrofitHelper.BASE_URL + "api/?access_token=YOUR_ACCESS_TOKEN&json={%22act%22:%22normal.appRunUpdate%22}")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> s) {
                        String body = s.body();

                        Gson gson = new Gson();
                        UpdateInfo updateInfo = gson.fromJson(body, UpdateInfo.class);


                        String appVersionName = AppUtils.getAppVersionName(SettingActivity.this);
                        Logger.i("appVersionName：" + appVersionName + ",  getNew_version:" + updateInfo.getNew_version());
                        // This is plain string inequality, not a version ordering, so for example
                        // "1.0" against "1.0.1" or "1.0.0" both count as different and reveal the
                        // update icon.
                        if (!appVersionName.equals(updateInfo.getNew_version())) {
                            tv_update_icon.setVisibility(View.VISIBLE);
                            isUseUpdate = true;
                        }


                    }
                });


    }


    @Override
    public void onClick(View v) {
        // btn_more_exit is the only view registered with this listener, so it is the only case.
        switch (v.getId()) {
            case R.id.btn_more_exit:
                // 退出登录
                mACache.remove(IC.Key_User_Account);
                mACache.remove(IC.Key_User_Info);
                mACache.remove(IC.Key_User_Token);
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);
                // The main screen and the self screen are finished through their static instance
                // getters, and then this screen finishes, leaving only the login screen.
                MainActivity.getActivityInstance().finish();
                MySelfActivity.getActivityInstanct().finish();
                finish();
                break;
        }
    }
}
