/*
 * Login screen. onCreate binds the views, stores this instance in the static mActivity and fills
 * the account, the decrypted password and the checkbox from the cache keys "account", "psw" and
 * "isChecked". onClick dispatches by view id: it toggles password visibility, toggles the
 * checkbox, opens the register or forgot-password screens, or calls login(). login() requires both
 * fields to be non-empty, saves or blanks the remembered values according to the checkbox, then
 * sends a RunLoginReq. On success it caches the account and the token and opens MainActivity; on
 * error it shows the message.
 */
package com.norsatra.flying.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.req.RunLoginReq;
import com.norsatra.flying.network.model.req.UserAccount;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.ui.login.forget.PhoneCheckByFgActivity;
import com.norsatra.flying.ui.main.MainActivity;
import com.norsatra.flying.ui.register.RegisterActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.util.Util;
import com.google.gson.Gson;

/**
 * 登录页面
 */
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.txt_register)
    TextView txt_register;// 注册
    @BindView(R.id.edit_username)
    EditText edit_username;//手机号码
    @BindView(R.id.edit_userpwd)
    EditText edit_userpwd;//密码
    @BindView(R.id.btn_login)
    Button btn_login;//登录
    @BindView(R.id.password_switch)
    View password_switch;
    @BindView(R.id.txt_forgetpwd)
    TextView txt_forgetpwd;// 忘记密码
    @BindView(R.id.ll_rember_acc)
    LinearLayout ll_rember_acc;

    @BindView(R.id.cb_price)
    CheckBox cb_price;

    Gson mGson;
    ACache mACache;

    /**
     * 用于其他Activty退出此界面
     */
    static LoginActivity mActivity;

    /**
     * Returns null before any onCreate and after the latest instance is destroyed; otherwise it
     * returns the most recently created instance.
     */
    public static LoginActivity getLoginActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the views exist; binding throws if any bound id is
        // missing.
        ButterKnife.bind(this);
        mActivity = this;


        mGson = new Gson();
        mACache = ACache.get(this);

        initView();

    }

    private void initView() {

        txt_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        password_switch.setOnClickListener(this);
        txt_forgetpwd.setOnClickListener(this);
        ll_rember_acc.setOnClickListener(this);

        //初始复选框状态
        String account = mACache.getAsString("account");

        // Empty strings, which login() stores when the box is unchecked, count as empty here, so
        // the field stays blank.
        if (!TextUtils.isEmpty(account)) {
            edit_username.setText(account);
        }

        String psw = mACache.getAsString("psw");
        if (!TextUtils.isEmpty(psw)) {
            // Reverses the Util.encrypt applied in login() before saving.
            edit_userpwd.setText(Util.decrypt(psw));
        }

        String isChecked = mACache.getAsString("isChecked");

        // Only the exact string "true" checks the box; "" or null leaves it unchecked.
        if ("true".equals(isChecked)) {
            cb_price.setChecked(true);
        }




    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_switch:
                // The selected state tracks visibility. Tap one while unselected gives selected
                // and a plain visible password; tap two restores the masked text type.
                if (password_switch.isSelected()) {
                    password_switch.setSelected(false);
                    edit_userpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    password_switch.setSelected(true);
                    edit_userpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

                //将光标置于文字最后
                edit_userpwd.setSelection(edit_userpwd.getText().length());
                break;

            // The whole row flips the checkbox, so tapping its label works too; the checkbox keeps
            // its own default toggle.
            case R.id.ll_rember_acc:
                if (cb_price.isChecked()) {
                    cb_price.setChecked(false);
                } else {
                    cb_price.setChecked(true);
                }

                break;

            case R.id.btn_login:
               login();
                break;
            case R.id.txt_register:

                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_forgetpwd:

                Intent forgetIntent = new Intent(this, PhoneCheckByFgActivity.class);
                startActivity(forgetIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer LoginActivity created earlier keeps its
        // reference.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    private void login() {
        // Both values are trimmed, so input of only spaces counts as empty and outer spaces are
        // never sent or saved.
        final String username = edit_username.getText().toString().trim();

        final String userpwd = edit_userpwd.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {

            Toast.show("账号为空", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(userpwd)) {
            Toast.show("密码为空", Toast.LENGTH_LONG);
        } else {


            // The remember choice is saved before the request, so it persists even if the login
            // fails.
            if (cb_price.isChecked()) {
                mACache.put("account", username);// 保存账号
                mACache.put("psw", Util.encrypt(userpwd));// 保存加密后的密码
                mACache.put("isChecked", "true");// 保存复选框状态
            } else {
                // Blanked rather than removed; initView treats "" the same as absent.
                mACache.put("account", "");// 保存账号
                mACache.put("psw", "");// 保存密码
                mACache.put("isChecked", "");// 保存复选框状态

            }


            RunLoginReq runLoginReq = new RunLoginReq();
            runLoginReq.setClient_id(username);
            runLoginReq.setClient_secret(userpwd);
            runLoginReq.setEquipment_id(ACache.get(getApplication()).getAsString(IC.Device_Token));
            runLoginReq.setIs_manual("1");//是否手动登录

            // _onNext receives the token on success; _onError receives a message string.
            UserApiHelper.normal_runLogin(runLoginReq).subscribe(new RxSubscribe<UserToken>(this) {
                @Override
                protected void _onNext(UserToken mUserToken) {

                    // Stored whether or not the box is checked, with the plain trimmed password;
                    // these keys are the ones the base class dialog removes.
                    UserAccount userAccount = new UserAccount(username, userpwd);
                    mACache.put(IC.Key_User_Account, userAccount);//存入本地 最后一次登录的用户

                    mACache.put(IC.Key_User_Token, mUserToken);//存入用户token

                    Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    // Finished so that Back from MainActivity does not return to the login screen.
                    finish();


                }

                @Override
                protected void _onError(String message) {
                    // The fields keep their text, so the user can retry.
                    Toast.show(message, Toast.LENGTH_LONG);

                }
            });
        }
    }
}
