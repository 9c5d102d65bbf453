/*
 * Shows the account balance, a paged list of account records and a withdraw button. The balance
 * and the withdrawable amount come from the UserInfo cached in ACache, not from the network.
 * refresh rereads that cache and reloads the list from page 1; it runs once in onCreate and again
 * each time the Key_Refresh_Info_Success broadcast arrives. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.norsatra.flying.ui.main.mycenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.TopAccountDetails;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.widget.popwin.WithdrawMoneyPopwin;

import java.util.List;

import rx.Observable;

/**
 * 账户余额:余额、账户明细(每页10条)和提现
 */
public class AccountBalanceActivity extends BaseAppCompatActivity {
    TextView tv_balance;
    /**
     * Paging adapter from IncomeDetailActivity; it treats a page with fewer than 10 records as the
     * last and appends further pages as the list reaches its end.
     */
    IncomeDetailActivity.PagedList<TopAccountDetails> mRecords;
    /**
     * Set by refresh from the cache; the withdraw button reads it, so it holds the value from the
     * latest refresh.
     */
    UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        initToolbar("账户余额");
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        mRecords = new IncomeDetailActivity.PagedList<TopAccountDetails>((RecyclerView) findViewById(R.id.rv_content)) {
            @Override
            Observable<List<TopAccountDetails>> page(int p) {
                return UserApiHelper.token_run_topAccountDetails(p);
            }

            @Override
            protected void convert(BaseViewHolder holder, TopAccountDetails item) {
                // show_type 1 gets a "+" prefix and any other value a "-", e.g. money "20.00" with
                // show_type 2 reads "-20.00".
                holder.setText(R.id.tv_log_text, item.getLog_text())
                        .setText(R.id.tv_money, (item.getShow_type() == 1 ? "+" : "-") + item.getMoney())
                        .setText(R.id.tv_time, item.getTime());
            }
        };
        findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes withdrawal_money, a separate field from the user_money shown as the
                // balance.
                new WithdrawMoneyPopwin(AccountBalanceActivity.this, mUserInfo.getWithdrawal_money())
                        .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
        // The receiver field is assigned at construction, before onCreate, so it already exists
        // here although it is declared further down.
        registerReceiver(mRefreshReceiver, new IntentFilter(IC.IBroadcast.Key_Refresh_Info_Success));
        refresh();
    }

    private void refresh() {
        // Requires a UserInfo under Key_User_Info; getAsObject returns null when the entry is
        // missing, expired or unreadable.
        mUserInfo = (UserInfo) ACache.get(this).getAsObject(IC.Key_User_Info);
        tv_balance.setText(mUserInfo.getUser_money());
        // reload starts again at page 1 and replaces the rows rather than appending.
        mRecords.reload();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mRefreshReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };
}
