/*
 * Shows the user's balance and which withdrawal account, Alipay or WeChat, is bound, and lets the
 * user bind or unbind one. On create, the views are bound, a receiver for Key_Refresh_Info_Success
 * is registered, and updateData builds the sections from the cached user info and sets type.
 * onResume also fetches user info from the network to fill the account labels. Binding Alipay
 * opens SettingWithdrawAccountActivity directly, while binding WeChat first runs social-login
 * authorization and passes the returned openid and screen name on. Unbinding is a chain: tapping a
 * bound section reveals the unbind button, that button opens a confirm dialog, and confirming
 * sends the request chosen by type.
 */
package com.norsatra.flying.ui.main.mycenter.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.AlterInfoResp;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Toast;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.functions.Action1;

public class WithdrawBindingActivity extends BaseAppCompatActivity implements UMAuthListener, View.OnClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_no_binding_wechat)
    LinearLayout ll_no_binding_wechat;
    @BindView(R.id.ll_no_binding_alipay)
    LinearLayout ll_no_binding_alipay;
    @BindView(R.id.tv_account_money)
    TextView tv_account_money;
    @BindView(R.id.ll_binging_alipay)
    LinearLayout ll_binging_alipay;
    @BindView(R.id.ll_binging_wechat)
    LinearLayout ll_binging_wechat;
    @BindView(R.id.tv_alipay_binding_account)
    TextView tv_alipay_binding_account;
    @BindView(R.id.tv_wechat_binding_account)
    TextView tv_wechat_binding_account;
    UserInfo mUserInfo;
    ACache mACache;
    Gson mGson;
    private Dialog mUnBindingDialog;
    @BindView(R.id.ll_account_no_binding)
    LinearLayout ll_account_no_binding;
    @BindView(R.id.tv_unbindind_commit)
    TextView tv_unbindind_commit;
    public static final int NoBinding = 0;//未绑定
    public static final int AlipayBinding = 1;//支付宝绑定
    public static final int WeChatBinding = 2;//微信绑定
    /**
     * Written only by updateData; unBindingCommit reads it to choose which account request to
     * send.
     */
    int type = NoBinding;//当前绑定类型

    /**
     * The view binder wires this to the two unbound-section rows and to the unbind button, and the
     * view id picks the action.
     */
    @OnClick({R.id.ll_no_binding_wechat, R.id.ll_no_binding_alipay, R.id.tv_unbindind_commit})
    public void onBindingClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_binding_wechat:
                AuthorizationLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_no_binding_alipay:
                Intent intent = new Intent(WithdrawBindingActivity.this, SettingWithdrawAccountActivity.class);
                intent.putExtra("type", "alipay");
                startActivity(intent);
                break;
            case R.id.tv_unbindind_commit:
                initUnBindingDialog();
                break;
        }
    }

    //授权成功后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK so it can finish the third-party authorization and
        // report it through this activity's UMAuthListener methods.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // Authorization login
    private void AuthorizationLogin(SHARE_MEDIA share_media) {
        // The activity is also the listener, so the outcome arrives in onStart, onComplete,
        // onError or onCancel below.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, this);
    }

    /**
     * Sends the unbind request matching the current type. Status 1 broadcasts Key_Refresh_Info.
     * The server message is shown whether or not the request succeeded.
     */
    private void unBindingCommit() {
        // NoBinding has no case here, so when nothing is bound no request is sent.
        switch (type) {
            case AlipayBinding:
                UserApiHelper.token_run_setZhifubao()
                        .subscribe(new RxSubscribe<AlterInfoResp>(this) {
                            @Override
                            protected void _onNext(AlterInfoResp resp) {
                                if (resp.getStatus() == 1) {
                                    // This broadcasts Key_Refresh_Info, not the
                                    // Key_Refresh_Info_Success action the receiver below listens
                                    // for. So this call does not rebuild the sections itself; they
                                    // change when Key_Refresh_Info_Success arrives.
                                    sendBroadcast(new Intent(IC.IBroadcast.Key_Refresh_Info));
                                }
                                Toast.show(resp.getInfo(), Toast.LENGTH_LONG);
                            }

                            @Override
                            protected void _onError(String message) {
                                Toast.show(message, Toast.LENGTH_LONG);
                            }
                        });
                break;
            case WeChatBinding:
                UserApiHelper.token_run_setWeixin()
                        .subscribe(new RxSubscribe<AlterInfoResp>(this) {
                            @Override
                            protected void _onNext(AlterInfoResp resp) {
                                if (resp.getStatus() == 1) {
                                    sendBroadcast(new Intent(IC.IBroadcast.Key_Refresh_Info));
                                }
                                Toast.show(resp.getInfo(), Toast.LENGTH_LONG);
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
     * Rebuilds the binding sections from the cached user info when Key_Refresh_Info_Success
     * arrives.
     */
    BroadcastReceiver mRefreshInfoSuccess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_binding);
        // Binding must follow setContentView so the views exist, and mACache must be set before
        // initView because updateData reads from it.
        ButterKnife.bind(this);
        mACache = ACache.get(this);
        mGson = new Gson();
        // Registered here and unregistered in onDestroy, so broadcasts update the screen only
        // while the activity exists.
        registerReceiver(mRefreshInfoSuccess,new IntentFilter(IC.IBroadcast.Key_Refresh_Info_Success));
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRefreshInfoSuccess);
    }

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches user info on every resume and fills the two account labels from the response,
        // separately from the cached info that updateData uses. The first run comes after
        // onCreate's initial updateData.
        UserApiHelper
                .token_run_info()
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        tv_wechat_binding_account.setText(userInfo.getUser_nicename());
                        tv_alipay_binding_account.setText(userInfo.getZhifubao_number());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Hides every section, then shows exactly one, based on the user info cached under
     * IC.Key_User_Info. The cache must hold a UserInfo there.
     */
    private void updateData() {
        ll_account_no_binding.setVisibility(View.GONE);
        ll_binging_alipay.setVisibility(View.GONE);
        ll_binging_wechat.setVisibility(View.GONE);
        tv_unbindind_commit.setVisibility(View.GONE);
        // These listeners make a tap on a bound section reveal the unbind button through onClick,
        // and updateData hides that button again on every rebuild.
        ll_binging_alipay.setOnClickListener(this);//此处监听为了点击解绑
        ll_binging_wechat.setOnClickListener(this);

        mUserInfo = (UserInfo) mACache.getAsObject(IC.Key_User_Info);
        mUserInfo.getUser_nicename();
        String zhifubao_number = mUserInfo.getZhifubao_number();
        // The balance is shown as the currency sign, a space and the raw value, so 12.5 appears as
        // ￥ 12.5.
        tv_account_money.setText("￥ " + mUserInfo.getUser_money());
        // Example: an empty Alipay number with a non-empty WeChat withdrawal value gives
        // WeChatBinding. If both are set, the Alipay check runs first, so type becomes
        // AlipayBinding and only the Alipay section shows.
        if (TextUtils.isEmpty(zhifubao_number) && TextUtils.isEmpty(mUserInfo.getIs_weixin_withdrawal())) {
            type = NoBinding;
            ll_account_no_binding.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(zhifubao_number)) {
                type = AlipayBinding;
                ll_binging_alipay.setVisibility(View.VISIBLE);
                tv_unbindind_commit.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(mUserInfo.getIs_weixin_withdrawal())) {
                type = WeChatBinding;
                ll_binging_wechat.setVisibility(View.VISIBLE);
                tv_unbindind_commit.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A new dialog is built on each tap, and its content view is set after show. Both buttons
     * dismiss it, and only the right one goes on to unBindingCommit.
     */
    private void initUnBindingDialog() {
        mUnBindingDialog = new AlertDialog.Builder(this).create();
        mUnBindingDialog.show();
        Window window = mUnBindingDialog.getWindow();
        window.setContentView(R.layout.layout_user_unbinding_withdraw_dialog);
        window.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnBindingDialog.dismiss();
            }
        });
        window.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnBindingDialog.dismiss();
                unBindingCommit();
            }

        });
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // only the keys are logged, the values carry the access tokens
        Logger.i("授权成功：" + (map == null ? null : map.keySet()) + ",当前数据" + i + ",share_media:" + share_media);
        // Only WeChat authorization leads anywhere; other platforms match no case and their result
        // is dropped.
        switch (share_media) {
            case WEIXIN:
                toWechatBinding(map);
                break;
        }
    }


    private void toWechatBinding(Map<String, String> map) {
        Logger.i("微信授權信息：" + map.keySet());
        // The openid and screen name from the authorization map travel as extras to
        // SettingWithdrawAccountActivity under type wechat, while the Alipay path sends only its
        // type.
        String openid = map.get("openid");
        String screen_name = map.get("screen_name");
        Intent intent = new Intent(WithdrawBindingActivity.this, SettingWithdrawAccountActivity.class);
        intent.putExtra("type", "wechat");
        intent.putExtra("openid", openid);
        intent.putExtra("screen_name", screen_name);
        startActivity(intent);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {

    }

    @Override
    public void onClick(View v) {
        // Reached only from the two bound sections registered in updateData, because the other
        // clickable views use the binder's own listeners.
        tv_unbindind_commit.setVisibility(View.VISIBLE);
    }

}
