/*
 * Shows the user's message list. The list is reloaded every time the activity resumes, after a 400
 * ms delay with the spinner showing, and pull-to-refresh reloads it at once. Each load replaces
 * the whole list. Tapping a row's tv_scan child first calls the read-message endpoint, and
 * MsgDetailsActivity opens with the message's detail url only after that call succeeds. Pending
 * delayed loads are cleared in onDestroy.
 */
package com.norsatra.flying.ui.main.mycenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.PublicApiHelper;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.MsgNotify;
import com.norsatra.flying.network.model.resp.RegionNumResp;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Toast;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.functions.Action1;

public class MsgNotifyActivity extends BaseAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    RecyclerView rv_content;
    BaseQuickAdapter<MsgNotify,BaseViewHolder> mAdapter;

    Toolbar toolbar;
    SwipeRefreshLayout srl_refresh;


    LayoutInflater mInflater;
    ACache mACache;
    Gson mGson;




    /**
     * Holds the delayed load posted by initRefresh; onDestroy clears it.
     */
    Handler mHandler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Loading here rather than in onCreate fetches the list again each time the activity
        // returns to the front, for example after coming back from the details screen.
        initRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notify);
        mACache = ACache.get(this);
        mGson = new Gson();
        mInflater = LayoutInflater.from(this);
        initView();
        // initToolBar runs after initView because the toolbar field is only set in initView.
        initToolBar();

    }

    private void initToolBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a 400 ms load that is still pending, so it cannot run against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initRefresh() {
        // Posted so the spinner starts after layout instead of during onResume.
        srl_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_refresh.setRefreshing(true);
            }
        });

        //开始请求网络数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserApiHelper.token_run_messages().subscribe(new Action1<List<MsgNotify>>() {
                    @Override
                    public void call(List<MsgNotify> msgNotifies) {
                        //添加数据
                        mAdapter.setNewData(msgNotifies);
                        srl_refresh.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                        srl_refresh.setRefreshing(false);
                    }
                });
            }
        },400);
    }

    private void initView() {
        rv_content = (RecyclerView) findViewById(R.id.rv_content);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl_refresh.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        srl_refresh.setOnRefreshListener(this);

        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setHasFixedSize(true);
        LinearOffsetsItemDecoration offsetsItemDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        offsetsItemDecoration.setItemOffsets(SizeUtils.dp2px(this,10));
        rv_content.addItemDecoration(offsetsItemDecoration);


        // Starts empty; rows arrive only through setNewData.
        mAdapter = new BaseQuickAdapter<MsgNotify, BaseViewHolder>(R.layout.item_msg_notify,null) {
            @Override
            protected void convert(BaseViewHolder holder, MsgNotify msgNotify) {

                holder.setText(R.id.tv_title,msgNotify.getTitle())
                        .setText(R.id.tv_c_order_num,msgNotify.getContent())
                        .setText(R.id.tv_time,msgNotify.getTime())
                        .addOnClickListener(R.id.tv_scan);

                ImageView iv_icon = holder.getView(R.id.iv_icon);
                // A value of 0 shows the unread icon and 1 shows the read icon. Any other value
                // sets no image, so the reused holder keeps the icon it already had.
                int user_read = msgNotify.getUser_read();
                if (user_read == 0){
                    iv_icon.setImageResource(R.drawable.jhgigi);
                }else if(user_read == 1){
                    iv_icon.setImageResource(R.drawable.icon_read);
                }
            }
        };
        rv_content.setAdapter(mAdapter);
        rv_content.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Final so the success callback can read the detail url. The list has no header,
                // so position i is the index into the data list.
                final MsgNotify msgNotify = (MsgNotify) baseQuickAdapter.getData().get(i);

                // Navigation waits for this call. On error only a toast appears, and no screen
                // opens.
                PublicApiHelper.token_run_readMessages(msgNotify.getId())
                        .subscribe(new RxSubscribe<RegionNumResp>(MsgNotifyActivity.this) {

                            @Override
                            protected void _onNext(RegionNumResp regionNumResp) {
                                Intent intent = new Intent(MsgNotifyActivity.this,MsgDetailsActivity.class);
                                intent.putExtra("url",msgNotify.getDetails_url());
                                startActivity(intent);
                            }

                            @Override
                            protected void _onError(String message) {
                                Toast.show(message, Toast.LENGTH_LONG);
                            }
                        });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same request as initRefresh but with no delay, since the swipe gesture has already
        // started the spinner.
        UserApiHelper.token_run_messages().subscribe(new Action1<List<MsgNotify>>() {
            @Override
            public void call(List<MsgNotify> msgNotifies) {
                //添加数据
                mAdapter.setNewData(msgNotifies);
                srl_refresh.setRefreshing(false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);

               srl_refresh.setRefreshing(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
    }
}
