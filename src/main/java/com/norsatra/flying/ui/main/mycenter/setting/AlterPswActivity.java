/*
 * Lets the user change the login password. The submit button checks that both fields are non-empty
 * after trimming and sends the old and new password with token_run_editPwd. On status 1 it
 * replaces the password in the account saved in ACache and closes the screen; any other status
 * only shows the server's message.
 */
package com.norsatra.flying.ui.main.mycenter.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.req.UserAccount;
import com.norsatra.flying.network.model.resp.AlterInfoResp;
import com.norsatra.flying.network.model.resp.EditPwdReq;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Toast;

/**
 * 修改登录密码:原密码和新密码
 */
public class AlterPswActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_psw);
        initToolbar("修改密码");
        final EditText et_old_psw = (EditText) findViewById(R.id.et_old_psw);
        final EditText et_new_psw = (EditText) findViewById(R.id.et_new_psw);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field of only spaces count as empty, and leading or trailing
                // spaces are never sent.
                String oldPwd = et_old_psw.getText().toString().trim();
                // final so the response callback can store it in the cache.
                final String newPwd = et_new_psw.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    Toast.show("请输入原密码", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(newPwd)) {
                    Toast.show("请输入新密码", Toast.LENGTH_LONG);
                } else {
                    UserApiHelper.token_run_editPwd(new EditPwdReq(oldPwd, newPwd)).subscribe(new RxSubscribe<AlterInfoResp>(AlterPswActivity.this) {
                        @Override
                        protected void _onNext(AlterInfoResp resp) {
                            // The server's info text is shown whatever the status.
                            Toast.show(resp.getInfo(), Toast.LENGTH_LONG);
                            if (resp.getStatus() == 1) {
                                ACache aCache = ACache.get(AlterPswActivity.this);
                                // The cached UserAccount must exist; its account name is kept and
                                // only the password is swapped, so the saved credentials match the
                                // new password.
                                UserAccount account = (UserAccount) aCache.getAsObject(IC.Key_User_Account);
                                aCache.put(IC.Key_User_Account, new UserAccount(account.getAccount(), newPwd));
                                // Closes only on success; otherwise the fields stay filled for
                                // another try.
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
