/*
 * Robolectric tests that drive the account screens against the fake server held in server. They
 * cover login, remembered credentials, registration with a city pick and the agreement, password
 * reset, token renewal and its failure, network errors and loading dialogs. Each test types into
 * fields, clicks views and waits for the asynchronous requests to finish. It then checks toasts,
 * started activities, the ACache store and the server's records. assertNoClearText also scans the
 * raw cache files on disk.
 */
package com.norsatra.flying;

import static android.app.Activity.RESULT_OK;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.req.UserAccount;
import com.norsatra.flying.network.model.resp.OpenCityResp;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.ui.login.LoginActivity;
import com.norsatra.flying.ui.login.forget.PhoneCheckByFgActivity;
import com.norsatra.flying.ui.main.MainActivity;
import com.norsatra.flying.ui.main.components.WebViewActivity;
import com.norsatra.flying.ui.register.NewSelectCityActivity;
import com.norsatra.flying.ui.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountScreensTest extends AppTestSupport {

    /**
     * Each call launches a new LoginActivity with a MAIN intent, so a second call shows what the
     * screen loads from storage.
     */
    private LoginActivity start() {
        return launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void startFillsRememberedAccount() throws Exception {
        LoginActivity login = start();
        type(login, R.id.edit_username, "13800000001");
        type(login, R.id.edit_userpwd, "123456");
        // Clicks the ll_rember_acc row before logging in, so that both fields should be filled
        // again on the next launch.
        login.findViewById(R.id.ll_rember_acc).performClick();
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);

        // The password must be restorable on the next launch, yet no cache file may contain it as
        // typed.
        assertNoClearText("123456");

        LoginActivity again = start();
        assertEquals("13800000001", text(again, R.id.edit_username));
        assertEquals("123456", text(again, R.id.edit_userpwd));
        // The cb_price checkbox must also come back checked.
        assertTrue(((CheckBox) again.findViewById(R.id.cb_price)).isChecked());
    }

    /** No file that the app keeps holds the password as typed. */
    private static void assertNoClearText(String password) throws Exception {
        // Each file under the ACache folder in the app's cache directory is checked.
        for (java.io.File file : new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "ACache").listFiles()) {
            // ISO-8859-1 maps every byte to exactly one char, so contains works as a byte-level
            // search on any file content.
            String stored = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
            assertFalse(file.getName(), stored.contains(password));
        }
    }

    @Test
    public void loginCachesTokenAndOpensMain() {
        LoginActivity login = start();
        // Each click with a missing or wrong field must produce the matching toast, and the screen
        // must stay open.
        clickForToast(login.findViewById(R.id.btn_login), "账号为空");
        type(login, R.id.edit_username, "13800000001");
        clickForToast(login.findViewById(R.id.btn_login), "密码为空");
        type(login, R.id.edit_userpwd, "wrong");
        clickForToast(login.findViewById(R.id.btn_login), "账号或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.edit_userpwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        follow(login, MainActivity.class);
        // A successful login must cache a token with an access token and an account object holding
        // the typed phone number.
        assertNotNull(((UserToken) cache().getAsObject("key_user_token")).getAccess_token());
        assertEquals("13800000001", ((UserAccount) cache().getAsObject("key_user_accout")).getAccount());
    }

    @Test
    public void registerWithCityCodeAndAgreement() throws Exception {
        LoginActivity login = start();
        login.findViewById(R.id.txt_register).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        TextView submit = reg.findViewById(R.id.tv_submit);
        // The city is validated before any other field.
        clickForToast(submit, "请选择您所在的城市");

        reg.findViewById(R.id.city_location).performClick();
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        shadowOf(reg).getNextStartedActivity();
        NewSelectCityActivity cities = launch(NewSelectCityActivity.class, pick);
        StickyListHeadersListView list = cities.findViewById(R.id.lv_city);
        // The city list adapter arrives asynchronously, so the test waits for it before building
        // row 0.
        waitUntil(() -> list.getAdapter() != null);
        ListView rows = list.getWrappedList();
        android.view.View city = list.getAdapter().getView(0, null, rows);
        city.findViewById(R.id.tv_city).performClick();
        android.view.ViewGroup areas = city.findViewById(R.id.ll_area);
        assertEquals(android.view.View.VISIBLE, areas.getVisibility());
        // Picking the first area of the first city should finish the picker. The result is then
        // handed back to the register screen by hand.
        areas.getChildAt(0).performClick();
        assertTrue(cities.isFinishing());
        shadowOf(reg).receiveResult(pick, RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("芙蓉区", text(reg, R.id.city_location));

        clickForToast(submit, "手机号为空");
        type(reg, R.id.register_number, "1380000");
        // A 7-digit number fails the phone format check, and the 11-digit number below passes it.
        clickForToast(submit, "手机格式不正确");
        String phone = "13900000009";
        type(reg, R.id.register_number, phone);
        clickForToast(submit, "验证码为空");
        TextView timer = reg.findViewById(R.id.tv_timer);
        timer.performClick();
        waitUntil(() -> !timer.isEnabled());
        assertTrue(timer.getText().toString().endsWith("秒"));
        // Moves the main looper 61 seconds ahead, past the countdown, after which the timer must
        // be clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(timer.isEnabled());
        // Reads the code that the server issued for this phone under runRegister.
        type(reg, R.id.register_verfy, server.lastCode(phone, "runRegister"));
        clickForToast(submit, "密码为空");
        type(reg, R.id.register_password, "abc123");
        // The agreement check comes last, after every field is filled.
        clickForToast(submit, "请同意跑男服务协议后方可注册");

        reg.findViewById(R.id.server_agreenment).performClick();
        waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        WebViewActivity web = follow(reg, WebViewActivity.class);
        assertEquals("跑男服务协议", text(web, R.id.tv_title));
        // The agreement opens in WebViewActivity with the title and the server's fuwutiaokuan
        // page.
        assertEquals(server.root() + "page/fuwutiaokuan", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        reg.findViewById(R.id.allow_server).performClick();
        submit.performClick();
        waitUntil(reg::isFinishing);
        assertNotNull(cache().getAsObject("key_user_token"));
        assertEquals(phone, ((UserAccount) cache().getAsObject("key_user_accout")).getAccount());
        assertEquals("abc123", ((UserAccount) cache().getAsObject("key_user_accout")).getPassword());
        // Registration stores the account and password for later logins, but the password must not
        // appear as typed in any cache file.
        assertNoClearText("abc123");
        assertEquals("430102", server.runnerByPhone(phone).get("city").getAsString());
    }

    @Test
    public void forgotPasswordThenLogin() {
        LoginActivity login = start();
        login.findViewById(R.id.txt_forgetpwd).performClick();
        PhoneCheckByFgActivity forget = follow(login, PhoneCheckByFgActivity.class);
        TextView submit = forget.findViewById(R.id.tv_submit);
        clickForToast(submit, "请输入手机号码");
        type(forget, R.id.edit_phone, "13800000001");
        forget.findViewById(R.id.tv_timer).performClick();
        // The reset flow requests its code under login, and the test waits until the server has
        // issued it.
        waitUntil(() -> server.lastCode("13800000001", "login") != null);
        clickForToast(submit, "验证码为空");
        type(forget, R.id.edit_code, server.lastCode("13800000001", "login"));
        clickForToast(submit, "密码为空");
        type(forget, R.id.edit_new_pwd, "654321");
        // A successful change shows this toast and closes the screen. A new login with the new
        // password must then succeed.
        clickForToast(submit, "密码修改成功");
        assertTrue(forget.isFinishing());

        LoginActivity again = start();
        type(again, R.id.edit_username, "13800000001");
        type(again, R.id.edit_userpwd, "654321");
        again.findViewById(R.id.btn_login).performClick();
        waitUntil(again::isFinishing);
    }

    @Test
    public void expiredTokenIsRenewed() {
        loginAs("13800000001", "123456");
        String old = ((UserToken) cache().getAsObject("key_user_token")).getAccess_token();
        // Moves the server clock forward 7200 seconds, past the token lifetime as the server
        // treats it in these tests.
        server.advanceClock(2 * 3600);
        final UserInfo[] info = new UserInfo[1];
        UserApiHelper.token_run_info().subscribe(i -> info[0] = i);
        waitUntil(() -> info[0] != null);
        assertEquals("1001", info[0].getUser_sn());
        // The request must still succeed as user 1001 and leave a different access token in the
        // cache.
        assertNotEquals(old, ((UserToken) cache().getAsObject("key_user_token")).getAccess_token());
    }

    @Test
    public void failedRenewalLeadsBackToLogin() {
        loginAs("13800000001", "123456");
        PhoneCheckByFgActivity screen = launch(PhoneCheckByFgActivity.class, new Intent());
        // Changing the stored password on the server makes renewal with the cached credentials
        // fail.
        server.runnerByPhone("13800000001").addProperty("pw", "changed elsewhere");
        server.advanceClock(2 * 3600);
        UserApiHelper.token_run_info().subscribe(i -> { }, e -> { });
        // The failure surfaces as a dialog. Confirming it must open LoginActivity, finish the
        // current screen and remove the cached token.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        follow(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals(null, cache().getAsObject("key_user_token"));
    }

    @Test
    public void networkFailureReachesTheCaller() {
        loginAs("13800000001", "123456");
        // The server drops the connection without an answer while it cannot find its runners.
        com.google.gson.JsonElement runners = server.state().remove("runners");
        final Throwable[] error = new Throwable[1];
        UserApiHelper.token_run_info().subscribe(i -> { }, e -> error[0] = e);
        waitUntil(() -> error[0] != null);
        // The runners are restored before the assertion, so the server state is back even when the
        // assertion fails.
        server.state().add("runners", runners);
        // The error must reach the subscriber as an IOException, not as a converted message.
        assertTrue(String.valueOf(error[0]), error[0] instanceof java.io.IOException);
    }

    @Test
    public void eachLoadingDialogClosesWithItsRequest() {
        LoginActivity login = start();
        final int[] done = new int[1];
        // Two requests run at the same time, and each RxSubscribe is bound to the login activity.
        for (int i = 0; i < 2; i++) {
            UserApiHelper.normal_getFuwutiaokuan().subscribe(new com.norsatra.flying.network.support.RxSubscribe<com.norsatra.flying.network.model.resp.UrlResp>(login) {
                @Override
                protected void _onNext(com.norsatra.flying.network.model.resp.UrlResp urlResp) {
                    done[0]++;
                }

                @Override
                protected void _onError(String message) {
                }
            });
        }
        waitUntil(() -> done[0] == 2);
        // Exactly two dialogs must have been shown, and neither may still be showing after both
        // requests finish.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
