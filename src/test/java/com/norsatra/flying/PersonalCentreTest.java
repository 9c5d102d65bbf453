/*
 * Drives the runner's personal-centre screens against the test server held in `server`. Each test
 * logs a runner in by phone, opens screens by clicking views, and waits with `waitUntil` for
 * asynchronous loads. It checks both the texts shown and what the server recorded, through
 * `runnerByPhone` and `state()`. `centre` is the usual way in; `popup`, `dialogWith` and `rows`
 * read the latest popup, the latest dialog and the loaded list size. Tests that must change the
 * server before the screens load do so before calling `centre`.
 */
package com.norsatra.flying;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.ui.login.LoginActivity;
import com.norsatra.flying.ui.main.MainActivity;
import com.norsatra.flying.ui.main.MySelfActivity;
import com.norsatra.flying.ui.main.components.WebViewActivity;
import com.norsatra.flying.ui.main.mycenter.AccountBalanceActivity;
import com.norsatra.flying.ui.main.mycenter.HonourRankActivity;
import com.norsatra.flying.ui.main.mycenter.IncomeDetailActivity;
import com.norsatra.flying.ui.main.mycenter.SettingActivity;
import com.norsatra.flying.ui.main.mycenter.TuiJianActivity;
import com.norsatra.flying.ui.main.mycenter.setting.AboutActivity;
import com.norsatra.flying.ui.main.mycenter.setting.AlterPswActivity;
import com.norsatra.flying.ui.main.mycenter.setting.AppUpdateActivity;
import com.norsatra.flying.ui.main.mycenter.setting.SettingWithdrawAccountActivity;
import com.norsatra.flying.ui.main.mycenter.setting.WithdrawBindingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCentreTest extends AppTestSupport {

    /**
     * Set by every `centre` call, so only the latest runner's main screen is kept; the logout
     * check reads it to prove that screen finishes too.
     */
    private MainActivity main;

    /** Logs in, opens the main screen (which caches the runner's info) and the personal centre. */
    private MySelfActivity centre(String phone) {
        loginAs(phone, "123456");
        main = launch(MainActivity.class, new Intent());
        // Which cache entry shows the main screen is ready depends on the runner's status in the
        // server data: status 1 waits for key_user_info, any other value waits for checkRunman.
        // Without this wait the click below could open the centre before that entry exists.
        waitUntil(() -> server.runnerByPhone(phone).get("status").getAsInt() == 1
                ? cache().getAsObject("key_user_info") != null : cache().getAsObject("checkRunman") != null);
        main.findViewById(R.id.tv_myself).performClick();
        return follow(main, MySelfActivity.class);
    }

    /**
     * Waits only until Robolectric has recorded some popup window and returns the latest one; it
     * checks neither `isShowing` nor its contents, so an earlier popup still left on record would
     * satisfy it.
     */
    private static PopupWindow popup() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Counts the records in the BaseQuickAdapter's data list, not the laid-out child views, so
     * rows loaded but scrolled off screen still count. It gives 0 until an adapter is set, and the
     * cast requires any adapter on rv_content to be a BaseQuickAdapter.
     */
    private static int rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_content);
        return rv.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /**
     * Requiring viewId inside the dialog tells apart dialogs that follow each other. In the
     * rescind flow the password dialog has et_check_psw and the reason dialog has et_cause, so the
     * wait does not return the previous dialog.
     */
    private static Dialog dialogWith(int viewId) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void centreShowsFiguresAndGatesUnreviewed() {
        // Does not use centre() because this test needs the ActivityController to drive the
        // centre's lifecycle step by step.
        loginAs("13800000001", "123456");
        main = launch(MainActivity.class, new Intent());
        waitUntil(() -> cache().getAsObject("key_user_info") != null);
        main.findViewById(R.id.tv_myself).performClick();
        // Only `create()` runs here, so the three figures asserted next are what the screen shows
        // before any resume.
        ActivityController<MySelfActivity> controller = Robolectric.buildActivity(MySelfActivity.class,
                shadowOf(main).getNextStartedActivity()).create();
        MySelfActivity me = controller.get();
        assertEquals("张跑跑  13800000001", text(me, R.id.tv_name_phone));
        assertEquals("356.80", text(me, R.id.tv_account_money));
        assertEquals("12", text(me, R.id.tv_order_num));

        // Each resume asks the server again; the first answer lands before the second is asked.
        server.runnerByPhone("13800000001").addProperty("money", 400.5);
        controller.start().postCreate(null).resume().visible();
        // Money shows two decimals: 400.5 set on the server becomes "400.50", and 420 below
        // becomes "420.00".
        waitUntil(() -> text(me, R.id.tv_server).equals("服务指数:5.0") && text(me, R.id.tv_account_money).equals("400.50"));
        server.runnerByPhone("13800000001").addProperty("money", 420);
        // The money was changed after the first answer arrived, so "420.00" can only appear if
        // this second resume asked the server again.
        controller.pause().resume();
        waitUntil(() -> text(me, R.id.tv_account_money).equals("420.00"));

        // The unreviewed runner's centre is launched directly rather than through the main screen.
        // The wait inside `centre` decides which cache entry marks it ready.
        centre("13800000003");
        MySelfActivity unreviewed = launch(MySelfActivity.class, new Intent());
        // For this runner both entries only raise a toast instead of opening the honour rank or
        // the balance screen.
        clickForToast(unreviewed.findViewById(R.id.ll_honour_rank), "请提交跑男信息审核");
        clickForToast(unreviewed.findViewById(R.id.ll_coupon), "请提交跑男信息审核");
    }

    @Test
    public void honourRankPagesWithOwnRank() {
        MySelfActivity me = centre("13800000001");
        me.findViewById(R.id.ll_honour_rank).performClick();
        HonourRankActivity rank = follow(me, HonourRankActivity.class);
        RecyclerView day = rank.findViewById(R.id.rv_content);
        // The first page must be in before the failing load is set up, otherwise the removal could
        // hit the first request instead.
        waitUntil(() -> day.getAdapter() != null && rows(rank) >= 10);
        RecyclerView.Adapter<?> adapter = day.getAdapter();
        // The next page fails on the way, and comes when the end of the list is bound again.
        com.google.gson.JsonElement runners = server.state().remove("runners");
        // Clearing the toast record makes the wait below see only the toast from the failed page,
        // not an earlier one.
        org.robolectric.shadows.ShadowToast.reset();
        // Binding the last row asks for the next page, which fails because runners is gone from
        // the server state.
        day.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        server.state().add("runners", runners);
        // Rebinds only the last row, after the list was restored, to ask for the next page a
        // second time.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        // The list ends at 12 rows once the retried page arrives.
        waitUntil(() -> rows(rank) == 12);
        day.scrollToPosition(0);
        waitUntil(() -> day.getLayoutManager().findViewByPosition(0) != null);
        // Position 0 is a header row rather than a ranked runner; its ll_me_honour group holds the
        // logged-in runner's own entry as the first child.
        View header = day.getLayoutManager().findViewByPosition(0);
        View own = ((android.view.ViewGroup) header.findViewById(R.id.ll_me_honour)).getChildAt(0);
        assertEquals("张跑跑", ((TextView) own.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void balanceRecordsAndWithdrawal() {
        // Set before login so the runner has an Alipay account when the withdrawal runs; the final
        // assertion checks the payout went to it.
        server.runnerByPhone("13800000001").addProperty("zhifubao_number", "pay@example.com");
        MySelfActivity me = centre("13800000001");
        me.findViewById(R.id.ll_coupon).performClick();
        AccountBalanceActivity balance = follow(me, AccountBalanceActivity.class);
        assertEquals("356.80", text(balance, R.id.tv_balance));
        // The first page holds 10 records; scrolling to index 9, the last of them, loads the next
        // page to 12.
        waitUntil(() -> rows(balance) == 10);
        ((RecyclerView) balance.findViewById(R.id.rv_content)).scrollToPosition(9);
        waitUntil(() -> rows(balance) == 12);

        balance.findViewById(R.id.tv_withdraw).performClick();
        View pop = popup().getContentView();
        // An empty amount is refused first, then 150 is refused as not a multiple of 100.
        clickForToast(pop.findViewById(R.id.tv_commit), "请输入提现金额");
        ((TextView) pop.findViewById(R.id.et_input)).setText("150");
        clickForToast(pop.findViewById(R.id.tv_commit), "请输入提现金额为100元的倍数");
        ((TextView) pop.findViewById(R.id.et_input)).setText("");
        // From an empty field, five taps on tv_add leave 300, not 500, and the single tv_subtract
        // tap then takes it to 200.
        for (int i = 0; i < 5; i++) pop.findViewById(R.id.tv_add).performClick();
        assertEquals("300", ((TextView) pop.findViewById(R.id.et_input)).getText().toString());
        pop.findViewById(R.id.tv_subtract).performClick();
        assertEquals("200", ((TextView) pop.findViewById(R.id.et_input)).getText().toString());
        clickForToast(pop.findViewById(R.id.tv_commit), "支付宝提现成功");
        // 356.80 minus the 200 withdrawn gives 156.80, shown once the balance is reloaded.
        waitUntil(() -> text(balance, R.id.tv_balance).equals("156.80"));
        assertEquals("pay@example.com", server.state().getAsJsonArray("withdrawals").get(0).getAsJsonObject().get("paid_to").getAsString());
    }

    @Test
    public void incomeRecommendationServicePages() {
        MySelfActivity me = centre("13800000001");
        me.findViewById(R.id.ll_pn_kt).performClick();
        IncomeDetailActivity income = follow(me, IncomeDetailActivity.class);
        waitUntil(() -> rows(income) == 10);

        me.findViewById(R.id.ll_prize_recomm).performClick();
        TuiJianActivity tuijian = follow(me, TuiJianActivity.class);
        // The recommendation screen loads the server's page/tuijian/1001 into its WebView; polling
        // is needed because the URL is set after the activity starts.
        waitUntil(() -> (server.root() + "page/tuijian/1001").equals(shadowOf((WebView) tuijian.findViewById(R.id.web_view)).getLastLoadedUrl()));

        me.findViewById(R.id.ll_service).performClick();
        // The service screen is started asynchronously after the click, so `follow` must wait
        // until some activity has been started.
        waitUntil(() -> shadowOf(me).peekNextStartedActivity() != null);
        WebViewActivity service = follow(me, WebViewActivity.class);
        assertEquals(server.root() + "page/customer", shadowOf((WebView) service.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Clicking before the service index arrives would build the popup title without the 5.0
        // value.
        waitUntil(() -> text(me, R.id.tv_server).endsWith("5.0"));
        me.findViewById(R.id.tv_server).performClick();
        View pop = popup().getContentView();
        assertEquals("服务指数 5.0分", ((TextView) pop.findViewById(R.id.tv_service_title)).getText().toString());
        // The popup's own WebView loads the service-index description page from the server.
        waitUntil(() -> (server.root() + "page/serviceindex").equals(shadowOf((WebView) pop.findViewById(R.id.wb_desc)).getLastLoadedUrl()));
    }

    @Test
    public void settingsPasswordSwitchAboutUpdateLogout() {
        MySelfActivity me = centre("13800000001");
        me.findViewById(R.id.ll_setting).performClick();
        SettingActivity settings = follow(me, SettingActivity.class);

        settings.findViewById(R.id.changepassword_rl).performClick();
        AlterPswActivity alter = follow(settings, AlterPswActivity.class);
        // A wrong old password is refused by the server. The old password is then retyped while
        // the new one "abcdef" stays in its field, and the server's pw must change to it.
        type(alter, R.id.et_old_psw, "bad");
        type(alter, R.id.et_new_psw, "abcdef");
        clickForToast(alter.findViewById(R.id.tv_submit), "原密码错误");
        type(alter, R.id.et_old_psw, "123456");
        clickForToast(alter.findViewById(R.id.tv_submit), "密码修改成功");
        assertEquals("abcdef", server.runnerByPhone("13800000001").get("pw").getAsString());

        // The screen-on switch is saved on the server as "1" in setting_pingmuchangliang, not only
        // on the device.
        clickForToast(settings.findViewById(R.id.screen_on_switch), "设置成功");
        assertEquals("1", server.runnerByPhone("13800000001").get("setting_pingmuchangliang").getAsString());

        settings.findViewById(R.id.about_rl).performClick();
        assertEquals("版本 1.0", text(follow(settings, AboutActivity.class), R.id.tv_version));

        // The update icon only shows once the settings screen has learned that version 1.1.0 is
        // newer than the installed 1.0.
        waitUntil(() -> settings.findViewById(R.id.tv_update_icon).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.rl_check_update).performClick();
        AppUpdateActivity update = follow(settings, AppUpdateActivity.class);
        waitUntil(() -> text(update, R.id.tv_version).equals("最新版本：1.1.0"));
        update.findViewById(R.id.tv_download).performClick();
        // Download starts an activity whose data is the server's download URL for the newest
        // version.
        assertEquals(server.root() + "page/download/1.1.0", shadowOf(update).getNextStartedActivity().getDataString());

        // Logging out reaches the login screen, finishes the main, centre and settings screens,
        // and removes the cached token.
        settings.findViewById(R.id.btn_more_exit).performClick();
        follow(settings, LoginActivity.class);
        assertTrue(main.isFinishing() && me.isFinishing() && settings.isFinishing());
        assertEquals(null, cache().getAsObject("key_user_token"));
    }

    @Test
    public void rescindAgreement() {
        // Runner 13800000004 gets a single dialog whose tv_right is tapped; the test checks only
        // that this dialog appears and can be tapped.
        centre("13800000004");
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.cancel_agreement).performClick();
        dialogWith(R.id.tv_right).findViewById(R.id.tv_right).performClick();

        centre("13800000001");
        SettingActivity normal = launch(SettingActivity.class, new Intent());
        normal.findViewById(R.id.cancel_agreement).performClick();
        // For a normal runner the steps run password dialog, then reason dialog, each confirmed
        // with tv_left.
        Dialog psw = dialogWith(R.id.et_check_psw);
        ((TextView) psw.findViewById(R.id.et_check_psw)).setText("123456");
        psw.findViewById(R.id.tv_left).performClick();
        Dialog reason = dialogWith(R.id.et_cause);
        // An empty reason is refused with a toast and the reason dialog stays open for the retry
        // below.
        clickForToast(reason.findViewById(R.id.tv_left), "请输入申请原由");
        ((TextView) reason.findViewById(R.id.et_cause)).setText("回老家了");
        reason.findViewById(R.id.tv_left).performClick();
        // Passes only after the reason dialog has closed and a different dialog is showing, that
        // is, after the server answered the request.
        waitUntil(() -> !reason.isShowing() && ShadowDialog.getLatestDialog() != reason && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("回老家了", server.runnerByPhone("13800000001").get("rescind_reason").getAsString());
    }

    @Test
    public void bindAndUnbindWithdrawAccounts() {
        centre("13800000001");
        WithdrawBindingActivity binding = launch(WithdrawBindingActivity.class, new Intent());
        // The new runner starts with no account bound, so the unbound layout is the one showing.
        assertEquals(View.VISIBLE, binding.findViewById(R.id.ll_account_no_binding).getVisibility());
        binding.findViewById(R.id.ll_no_binding_alipay).performClick();
        SettingWithdrawAccountActivity alipay = follow(binding, SettingWithdrawAccountActivity.class);
        type(alipay, R.id.et_account, "pay@example.com");
        type(alipay, R.id.et_password, "123456");
        alipay.findViewById(R.id.tv_submit).performClick();
        // The binding screen shows the bound Alipay row again after the setting screen submits.
        waitUntil(() -> binding.findViewById(R.id.ll_binging_alipay).getVisibility() == View.VISIBLE);
        assertEquals("pay@example.com", server.runnerByPhone("13800000001").get("zhifubao_number").getAsString());

        binding.findViewById(R.id.ll_binging_alipay).performClick();
        // Unbinding needs a confirmation dialog; the unbound layout reappears only after tv_right
        // is tapped.
        binding.findViewById(R.id.tv_unbindind_commit).performClick();
        dialogWith(R.id.tv_right).findViewById(R.id.tv_right).performClick();
        waitUntil(() -> binding.findViewById(R.id.ll_account_no_binding).getVisibility() == View.VISIBLE);

        // The value set under `UMShareAPI.SETTING` feeds the WeChat authorization. The part before
        // the comma ends up as weixin_openid and the part after it as the account name and cached
        // nickname, as the assertions below check. The finally block clears it so it does not leak
        // into other tests.
        System.setProperty(com.umeng.socialize.UMShareAPI.SETTING, "oid-42,小张");
        try {
            binding.findViewById(R.id.ll_no_binding_wechat).performClick();
            waitUntil(() -> shadowOf(binding).peekNextStartedActivity() != null);
            SettingWithdrawAccountActivity wechat = follow(binding, SettingWithdrawAccountActivity.class);
            assertEquals("小张", text(wechat, R.id.et_account));
            type(wechat, R.id.et_password, "123456");
            wechat.findViewById(R.id.tv_submit).performClick();
            waitUntil(() -> binding.findViewById(R.id.ll_binging_wechat).getVisibility() == View.VISIBLE);
            JsonObject runner = server.runnerByPhone("13800000001");
            assertEquals("oid-42", runner.get("weixin_openid").getAsString());
            assertEquals("小张", ((UserInfo) cache().getAsObject("key_user_info")).getUser_nicename());
        } finally {
            System.clearProperty(com.umeng.socialize.UMShareAPI.SETTING);
        }
    }
}
