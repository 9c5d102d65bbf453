/*
 * Shows the runner's profile page: avatar, name with account, balance, completed order count,
 * earnings and a service index, plus rows that open other screens. onCreate reads UserInfo and
 * UserAccount from ACache, binds the views and calls initView, which fills the header from the
 * cache and requests the service index. Each onResume refetches UserInfo while cached info exists,
 * writes it back to the cache and redraws the header through initUserInfo. Taps go through
 * onClick, and the coupon row goes through onSelectClick. The honour rank, ll_pn_kt and coupon
 * rows require mUserInfo; the other rows do not.
 */
package com.norsatra.flying.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.OrderApiHelper;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.req.UserAccount;
import com.norsatra.flying.network.model.resp.RunToDayResp;
import com.norsatra.flying.network.model.resp.UrlResp;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.ui.main.components.WebViewActivity;
import com.norsatra.flying.ui.main.mycenter.AccountBalanceActivity;
import com.norsatra.flying.ui.main.mycenter.HonourRankActivity;
import com.norsatra.flying.ui.main.mycenter.IncomeDetailActivity;
import com.norsatra.flying.ui.main.mycenter.SettingActivity;
import com.norsatra.flying.ui.main.mycenter.TuiJianActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.widget.CircleImageView;
import com.norsatra.flying.widget.popwin.PersonServicePopwin;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 个人中心页面
 */
public class MySelfActivity extends BaseAppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    LayoutInflater mInflater;
    PagerAdapter mPagerAdapter;
    private List<View> viewList;
    View view1;
    View view2;
    @BindView(R.id.civ_header)
    CircleImageView civ_header;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @BindView(R.id.ll_honour_rank)
    LinearLayout ll_honour_rank;
    @BindView(R.id.ll_pn_kt)
    LinearLayout ll_pn_kt;
    @BindView(R.id.ll_prize_recomm)
    LinearLayout ll_prize_recomm;
    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.tv_name_phone)
    TextView tv_name_phone;
    @BindView(R.id.tv_account_money)
    TextView tv_account_money;
    @BindView(R.id.tv_order_num)
    TextView tv_order_num;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_server)
    TextView tv_server;

    /**
     * Read once in onCreate and not reassigned afterwards; null when nothing is cached, which
     * blocks the gated rows and skips the onResume refetch.
     */
    UserInfo mUserInfo;
    /**
     * Set only by a successful service-index response in initView and null before then; handed
     * unchanged to PersonServicePopwin.
     */
    String serverIndex;
    UserAccount mUserAccount;
    Gson mGson;
    ACache mACache;
    /**
     * Set to the newest instance in each onCreate and never cleared here, so getActivityInstanct
     * returns null only before the first onCreate.
     */
    static MySelfActivity activity;

    public static MySelfActivity getActivityInstanct() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself);
        // Binding must follow setContentView so the ids resolve, and must precede initView, which
        // uses the bound fields.
        ButterKnife.bind(this);
        mACache = ACache.get(this);
        mGson = new Gson();
        activity = this;
        mInflater = LayoutInflater.from(this);
        mUserInfo = (UserInfo) mACache.getAsObject(IC.Key_User_Info);
        // A missing cache entry leaves the field null.
        mUserAccount = (UserAccount) mACache.getAsObject(IC.Key_User_Account);
        initView();
    }

    @OnClick({R.id.ll_coupon})
    public void onSelectClick(View view) {

        switch (view.getId()) {
            case R.id.ll_coupon:
                // Without cached user info the balance screen stays closed and a long toast asks
                // the user to submit runner info for review.
                if (mUserInfo != null) {
                    Intent intent = new Intent(this, AccountBalanceActivity.class);
                    startActivity(intent);
                } else
                    Toast.show("请提交跑男信息审核", Toast.LENGTH_LONG);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each callback parameter shadows the field of the same name, so the refetch updates only
        // the cache and the views, and mUserInfo keeps the value read in onCreate.
        if (mUserInfo != null)
            UserApiHelper.token_run_info().subscribe(new Action1<UserInfo>() {
                @Override
                public void call(UserInfo mUserInfo) {
                    mACache.put(IC.Key_User_Info, mUserInfo);
                    initUserInfo(mUserInfo);
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {

                }
            });
    }

    private void initView() {
        toolbar.setTitle("");
        mInflater = LayoutInflater.from(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity itself handles clicks on these five rows and the service-index text, while
        // ll_coupon is wired by the binder.
        srl_refresh.setOnRefreshListener(this);
        ll_honour_rank.setOnClickListener(this);
        ll_pn_kt.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_prize_recomm.setOnClickListener(this);
        tv_server.setOnClickListener(this);
        viewList = new ArrayList<View>();
        if (mUserInfo != null) {
            Glide.with(this).load(mUserInfo.getFigure())
                    .apply(new RequestOptions().fitCenter())
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(civ_header);
            // The name line is the user name, two spaces, then the account; the account comes from
            // mUserAccount, a separate cache entry.
            tv_name_phone.setText(mUserInfo.getName() + "  " + mUserAccount.getAccount());
            tv_account_money.setText(mUserInfo.getUser_money());
            tv_order_num.setText(mUserInfo.getAll_complete_order());
            tv_income.setText(mUserInfo.getAll_earn());
        }

        // Runs on every creation whether or not user info is cached; on success the label shows
        // the fixed prefix followed by the returned value, and serverIndex keeps the raw string.
        OrderApiHelper.token_run_myToday().subscribe(new Action1<RunToDayResp>() {
            @Override
            public void call(RunToDayResp resp) {
                tv_server.setText("服务指数:" + resp.getServer_start());
                serverIndex = resp.getServer_start();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Shows the failure message and stops the refresh spinner if it is running.
                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                if (srl_refresh.isRefreshing())
                    srl_refresh.setRefreshing(false);
            }
        });

    }

    /**
     * Gets the freshly fetched UserInfo from onResume and repeats the header fill in initView,
     * with mUserAccount still taken from the cache read in onCreate.
     */
    private void initUserInfo(UserInfo mUserInfo) {
        Glide.with(this).load(mUserInfo.getFigure())
                .apply(new RequestOptions().fitCenter())
                .transition(new DrawableTransitionOptions().crossFade(500))
                .into(civ_header);
        tv_name_phone.setText(mUserInfo.getName() + "  " + mUserAccount.getAccount());
        tv_account_money.setText(mUserInfo.getUser_money());
        tv_order_num.setText(mUserInfo.getAll_complete_order());
        tv_income.setText(mUserInfo.getAll_earn());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_honour_rank://荣誉榜
                if (mUserInfo != null) {
                    Intent intent = new Intent(this, HonourRankActivity.class);
                    startActivity(intent);
                } else
                    Toast.show("请提交跑男信息审核", Toast.LENGTH_LONG);

                break;
            case R.id.ll_pn_kt:
                if (mUserInfo != null) {
                    Intent intent2 = new Intent(this, IncomeDetailActivity.class);
                    startActivity(intent2);
                } else
                    Toast.show("请提交跑男信息审核", Toast.LENGTH_LONG);

                break;
            case R.id.ll_service://在线客服
                // The support URL is fetched anew on each tap; on success WebViewActivity opens
                // with a fixed title and the returned url as extras, and on failure the message is
                // toasted.
                UserApiHelper.token_user_getCustomer().subscribe(new RxSubscribe<UrlResp>(this) {
                    @Override
                    protected void _onNext(UrlResp resp) {
                        Intent intent = new Intent(MySelfActivity.this, WebViewActivity.class);
                        intent.putExtra("title","在线客服");
                        intent.putExtra("url", resp.getUrl());
                        startActivity(intent);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.show(message, Toast.LENGTH_LONG);
                    }
                });
                break;
            case R.id.tv_server://服务指数
                // Centers the popup over the decor view with whatever serverIndex holds, which is
                // null until the index request has succeeded.
                new PersonServicePopwin(this, serverIndex).showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_setting://设置
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_prize_recomm://推荐/记录
                Intent recomIntent = new Intent(this, TuiJianActivity.class);
                startActivity(recomIntent);
                break;
            default:
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads nothing and only stops the spinner, so the header data is renewed
        // only in onResume.
        srl_refresh.setRefreshing(false);
    }
}
