/*
 * Home screen with two pages, new orders and unfinished orders, plus links to the profile,
 * messages and the review form. On creation it stores itself in a static field, registers one
 * receiver for two broadcasts, checks the runner's review status and looks for transfers. The
 * review check caches the result under checkRunman in Cache. For status 1 it fetches the user info
 * into ACache; for any other status it removes that entry. A refresh broadcast refetches the info
 * and announces success with another broadcast; the review broadcast reruns the whole status
 * check.
 */
package com.norsatra.flying.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.OrderApiHelper;
import com.norsatra.flying.network.apihelper.TransferApiHelper;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.CheckRunman;
import com.norsatra.flying.network.model.resp.GetTransfer;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.ui.main.fragment.ListDataFragment;
import com.norsatra.flying.ui.main.fragment.WaitFinishDataFragment;
import com.norsatra.flying.ui.main.mycenter.MsgNotifyActivity;
import com.norsatra.flying.ui.register.EditRunmanActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Cache;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.widget.popwin.GetRunmanTransferOrderPopwin;
import com.norsatra.flying.widget.popwin.TransferOrderCancelPopwin;

import rx.functions.Action1;

/**
 * 主界面:新订单与未完成订单两页;缓存跑男的审核状态和个人信息;提示转单
 */
public class MainActivity extends BaseAppCompatActivity {
    /**
     * Set in onCreate and not reset in onDestroy, so it holds the most recently created instance.
     */
    private static MainActivity activityInstance;

    ViewPager vp_main;
    TextView tv_audit;
    ACache mACache;
    /**
     * Only one callback is held, so a later setFragment2Fragment replaces the earlier one.
     */
    private Fragment2Fragment fragment2Fragment;

    /**
     * 由Fragment切换ViewPager的页面
     */
    public interface Fragment2Fragment {
        void gotoFragment(ViewPager viewPager);
    }

    public static MainActivity getActivityInstance() {
        return activityInstance;
    }

    public void setFragment2Fragment(Fragment2Fragment fragment2Fragment) {
        this.fragment2Fragment = fragment2Fragment;
    }

    /**
     * The callback receives vp_main and picks the page itself; with no callback set this does
     * nothing.
     */
    public void forSkip() {
        if (fragment2Fragment != null) {
            fragment2Fragment.gotoFragment(vp_main);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activityInstance = this;
        mACache = ACache.get(this);
        // Passing null removes the toolbar's navigation icon.
        initToolbar(getString(R.string.app_name)).setNavigationIcon(null);
        findViewById(R.id.tv_myself).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MySelfActivity.class);
            }
        });
        findViewById(R.id.tv_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MsgNotifyActivity.class);
            }
        });
        tv_audit = (TextView) findViewById(R.id.tv_audit);
        tv_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EditRunmanActivity.class);
            }
        });
        vp_main = (ViewPager) findViewById(R.id.vp_main);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            final String[] titles = {"新订单", "未完成"};

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a position that has no fragment yet.
                // Position 0 gets ListDataFragment and position 1 gets WaitFinishDataFragment.
                return position == 0 ? ListDataFragment.newInstance("0", true) : WaitFinishDataFragment.newInstance("1", true);
            }

            @Override
            public int getCount() {
                // The page count comes from titles, so adding a page needs both a new title and a
                // new getItem branch.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_main)).setupWithViewPager(vp_main);
        // One receiver handles both actions. It is registered here and unregistered in onDestroy,
        // so broadcasts arrive only while this activity exists.
        IntentFilter filter = new IntentFilter(IC.IBroadcast.Key_Refresh_Info);
        filter.addAction(IC.IBroadcast.Key_Audit_Receiver);
        registerReceiver(mInfoReceiver, filter);
        // Both checks start after the views are bound, because their callbacks touch tv_audit and
        // show popups on this activity.
        checkRunman();
        checkTransfer();
    }

    /**
     * 转单:别的跑男转给我的订单,以及我的转单被拒绝的通知
     */
    private void checkTransfer() {
        TransferApiHelper.token_run_getConfirmTransferList().subscribe(new Action1<GetTransfer>() {
            @Override
            public void call(GetTransfer transfer) {
                // A null id means nothing is pending, so no popup is shown; otherwise the popup
                // gets both id and info.
                if (transfer.getId() != null) {
                    GetRunmanTransferOrderPopwin popwin = new GetRunmanTransferOrderPopwin(MainActivity.this);
                    popwin.setData(transfer.getId(), transfer.getInfo());
                    popwin.showPopupWindow();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error, including a server failure from the envelope, shows its message as a
                // toast and is not retried.
                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
            }
        });
        // Runs independently of the first call, so both popups can appear together.
        TransferApiHelper.token_run_getTransferList().subscribe(new Action1<GetTransfer>() {
            @Override
            public void call(GetTransfer transfer) {
                if (transfer.getId() != null) {
                    TransferOrderCancelPopwin popwin = new TransferOrderCancelPopwin(MainActivity.this);
                    popwin.setData(transfer.getInfo());
                    popwin.showPopupWindow();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mInfoReceiver);
        super.onDestroy();
    }

    /**
     * 审核状态:已审核的跑男再取个人信息
     */
    private void checkRunman() {
        OrderApiHelper.token_run_checkRunman().subscribe(new Action1<CheckRunman>() {
            @Override
            public void call(CheckRunman checkRunman) {
                // Stored in the default Cache under checkRunman each time the check succeeds.
                Cache.getDefault().put("checkRunman", checkRunman);
                // 未提交资料的跑男可以去提交审核
                tv_audit.setVisibility(checkRunman.getStatus() == 0 ? View.VISIBLE : View.GONE);
                // Only an approved runner's info is fetched; any other status removes the cached
                // info, so no earlier profile stays in ACache.
                if (checkRunman.getStatus() == 1) {
                    // false: the first load sends no broadcast; only a refresh requested by
                    // broadcast announces success.
                    refreshInfo(false);
                } else {
                    mACache.remove(IC.Key_User_Info);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    private void refreshInfo(final boolean notify) {
        UserApiHelper.token_run_info().subscribe(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                // The info is cached before the success broadcast, so receivers can read the new
                // value from ACache.
                mACache.put(IC.Key_User_Info, userInfo);
                if (notify) {
                    sendBroadcast(new Intent(IC.IBroadcast.Key_Refresh_Info_Success));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    private final BroadcastReceiver mInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only two actions, so every other intent here is Key_Audit_Receiver
            // and reruns the status check.
            if (IC.IBroadcast.Key_Refresh_Info.equals(intent.getAction())) {
                refreshInfo(true);
            } else {
                checkRunman();
            }
        }
    };
}
