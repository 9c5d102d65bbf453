/*
 * Shows the courier's unfinished orders as a paged list that reloads from page one on lazy resume,
 * when it becomes visible and on pull-to-refresh, and that appends further pages when the list is
 * scrolled to its end. initView builds the card adapter, the button handling and the empty view
 * once the lazy view exists. initRefresh, onRefresh and onLoadMoreRequested all call the same
 * order query through the shared mCurrentPage counter, and each treats a page of exactly 5 items
 * as meaning more may follow. A broadcast receiver, registered when the view is created and
 * unregistered when it is destroyed, moves the main activity's pager back to its first page.
 */
package com.norsatra.flying.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.flying.R;
import com.norsatra.flying.app.SampleApplicationLike;
import com.norsatra.flying.network.apihelper.OrderApiHelper;
import com.norsatra.flying.network.apihelper.TransferApiHelper;
import com.norsatra.flying.network.model.resp.CheckRunman;
import com.norsatra.flying.network.model.resp.OrderItemResp;
import com.norsatra.flying.network.model.resp.Runman;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.ui.main.MainActivity;
import com.norsatra.flying.ui.order.ReceOrderStepActivity;
import com.norsatra.flying.util.Cache;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.widget.LazyFragment;
import com.norsatra.flying.widget.popwin.ListenerRunmanTransferPopwin;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import rx.functions.Action1;

/**
 * Serves as both the swipe refresh listener and the adapter's load-more listener, so both paging
 * paths share mCurrentPage, mAdapter and srl_refresh.
 */
public class WaitFinishDataFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    Gson mGson = new Gson();
    /**
     * Main-thread handler for the delayed first load and the delayed empty view; onDestroyViewLazy
     * drops all its pending callbacks so neither runs after the view is gone.
     */
    Handler mHandler = new Handler();
    RelativeLayout rl_main_content;
    SwipeRefreshLayout srl_refresh;
    RecyclerView rv_content;
    /**
     * Assigned in onCreateViewLazy before initView runs, because initView and every tag chip built
     * in convert inflate through it.
     */
    LayoutInflater inflater;

    /**
     * Page number of the latest request: the two reload paths reset it to 1 and load-more
     * increments it first, so the first scroll-to-end after a full page of 5 asks for page 2.
     */
    private int mCurrentPage = 1;

    BaseQuickAdapter<OrderItemResp, BaseViewHolder> mAdapter;

    /**
     * Arguments go in a Bundle so the system can rebuild the fragment with the same values after
     * recreation.
     */
    public static WaitFinishDataFragment newInstance(String type, boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        WaitFinishDataFragment fragment = new WaitFinishDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_list_data);

        inflater = LayoutInflater.from(getActivity());

        // The receiver is registered on the activity here and unregistered in onDestroyViewLazy,
        // so each registration is paired with one lazy view lifetime.
        getActivity().registerReceiver(mReturnBackReceiver, new IntentFilter(IC.IBroadcast.Key_Return_Back_Main));

        initView();
        initStatus();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Every lazy resume reloads the list from page one, which replaces whatever pages were
        // appended before.
        initRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // srl_refresh is only non-null after initView, so this guard skips visibility hints that
        // arrive before the lazy view has been built.
        if (isVisibleToUser && srl_refresh != null) { // 进入状态(视图建好之前由 onResumeLazy 加载)
            initRefresh();
        }

    }

    private void initStatus() {
    }

    private void initView() {
        rl_main_content = (RelativeLayout) findViewById(R.id.rl_main_content);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        rv_content = (RecyclerView) findViewById(R.id.rv_content);

        srl_refresh.setColorSchemeColors(Color.RED,
                Color.GREEN,
                Color.BLUE);
        srl_refresh.setOnRefreshListener(this);

        rv_content.setLayoutManager(new LinearLayoutManager(SampleApplicationLike.getInstance()));
        LinearOffsetsItemDecoration offsetsItemDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        // Adds 3 dp between consecutive cards, converted to pixels for the current screen density.
        offsetsItemDecoration.setItemOffsets(SizeUtils.dp2px(getContext(), 3));
        rv_content.addItemDecoration(offsetsItemDecoration);
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setHasFixedSize(true);

        // Starts with no data; rows arrive only through setNewData and addData in the load
        // callbacks, and convert binds one order card at a time.
        mAdapter = new BaseQuickAdapter<OrderItemResp, BaseViewHolder>(R.layout.item_order_list_unfinish_layout, null) {
            @Override
            protected void convert(BaseViewHolder holder, OrderItemResp orderItemResp) {

                holder.setText(R.id.tv_remark, orderItemResp.getOrder_remark()) // 备注
                        .setText(R.id.tv_money, orderItemResp.getRun_fees())//收益
                        .setText(R.id.tv_sn,"订单编号："+ orderItemResp.getOrder_sn()) // 单号
                        .addOnClickListener(R.id.tv_rob_order) // 抢单
                        .addOnClickListener(R.id.tv_transfer_order); // 转单

                TextView tv_fee_desc = holder.getView(R.id.tv_fee_desc);
                // Hides the fee line when the note is null or empty, so a card never shows a blank
                // row.
                if (TextUtils.isEmpty(orderItemResp.getFees_note())){
                    tv_fee_desc.setVisibility(View.GONE);
                } else {
                    tv_fee_desc.setVisibility(View.VISIBLE);
                    tv_fee_desc.setText(orderItemResp.getFees_note());
                }

                // 设置flowlayout
                List<String> special_data = orderItemResp.getSpecial_data();
                final TagFlowLayout id_flowlayout = holder.getView(R.id.id_flowlayout);
                // The tag row is hidden only when the list is null; an empty list keeps it visible
                // with no tags in it.
                if (special_data == null){
                    id_flowlayout.setVisibility(View.GONE);
                }else {
                    id_flowlayout.setVisibility(View.VISIBLE);
                    // A new TagAdapter is built on every bind because holders are recycled, and
                    // old tags must not carry over from another order.
                    id_flowlayout.setAdapter(new TagAdapter<String>(special_data) {

                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            // Inflated with the flow layout as parent but not attached (false), so
                            // the tag keeps its layout params while TagFlowLayout adds it itself.
                            TextView tv = (TextView) inflater.inflate(R.layout.layout_tv_tag, id_flowlayout, false);
                            tv.setText(s);
                            return tv;
                        }

                        @Override
                        public boolean setSelected(int position, String s) {
                            // Returning false means no tag is marked as selected when the row is
                            // shown.
                            return false;
                        }
                    });
                }

                String promptly = orderItemResp.getPromptly();
                // "1" shows a real-time order with its distance and hides the day text; "2" shows
                // a scheduled order with its day and time. Any other value leaves these views as a
                // recycled holder last bound them.
                switch (promptly){
                    case "1": // 实时单
                        holder.setText(R.id.tv_promptly,"实时")
                                .setBackgroundRes(R.id.tv_promptly,R.drawable.orangle_bg_selector)
                                .setVisible(R.id.tv_day_desc,false)
                                .setText(R.id.tv_p_desc,"距您位置")
                                .setText(R.id.tv_p_desc_content,orderItemResp.getDistance()); // 距离
                        break;
                    case "2":// 预约单
                        holder.setText(R.id.tv_promptly,"预约")
                                .setVisible(R.id.tv_day_desc,true)
                                .setBackgroundRes(R.id.tv_promptly,R.drawable.blue_bg_selector)
                                .setText(R.id.tv_day_desc,orderItemResp.getDay_info())
                                .setText(R.id.tv_p_desc_content,orderItemResp.getTime_info()) // 时间
                                .setText(R.id.tv_p_desc,"预约时间");
                        break;
                }

                // Reset to visible on every bind because case 4 hides it; without this, a recycled
                // holder from a queue order would keep the status hidden.
                holder.setVisible(R.id.tv_order_status, true);
                // Runs after the promptly switch, so case 4 overrides the tv_p_desc label that
                // switch set. Types 1 to 3 show the start site, end site and a status line; any
                // other type changes none of these views.
                switch (orderItemResp.getOrder_type()){
                    case 1:
                        holder.setText(R.id.tv_order_type,"买东西")
                                .setText(R.id.tv_addr, orderItemResp.getStart_site()) // 店
                                .setText(R.id.tv_order_status,orderItemResp.getGoods_pay_note())
                                .setImageResource(R.id.iv_order_type,R.drawable.next_order_type_buy_icon)
                                .setImageResource(R.id.tv_addr_desc,R.drawable.addr_desc_buy_icon1)
                                .setImageResource(R.id.tv_addr_desc1,R.drawable.addr_desc_buy_icon2)
                                .setText(R.id.tv_addr1,orderItemResp.getEnd_site());// 地址
                        break;
                    case 2:
                        holder.setText(R.id.tv_order_type, "送东西")
                                .setText(R.id.tv_addr, orderItemResp.getStart_site()) // 店
                                .setText(R.id.tv_order_status,orderItemResp.getOrder_kinds())
                                .setImageResource(R.id.iv_order_type,R.drawable.icon_song11111)
                                .setImageResource(R.id.tv_addr_desc,R.drawable.icon_qu111)
                                .setImageResource(R.id.tv_addr_desc1,R.drawable.addr_desc_buy_icon2)
                                .setText(R.id.tv_addr1, orderItemResp.getEnd_site());//详细地址
                        break;
                    case 3:
                        holder.setText(R.id.tv_order_type, "取东西")
                                .setText(R.id.tv_addr, orderItemResp.getStart_site()) // 店
                                .setText(R.id.tv_order_status,orderItemResp.getOrder_kinds())
                                .setImageResource(R.id.iv_order_type,R.drawable.icon_qu11111)
                                .setImageResource(R.id.tv_addr_desc,R.drawable.icon_qu111)
                                .setImageResource(R.id.tv_addr_desc1,R.drawable.addr_desc_buy_icon2)
                                .setText(R.id.tv_addr1, orderItemResp.getEnd_site());//详细地址
                        break;
                    // Queue orders have no status text, so the view is hidden and the time label
                    // is renamed instead.
                    case 4:
                        holder.setText(R.id.tv_order_type, "代排队")
                                .setText(R.id.tv_addr, orderItemResp.getStart_site()) // 店
                                .setVisible(R.id.tv_order_status,false)
                                .setText(R.id.tv_p_desc,"排队时间")
                                .setText(R.id.tv_addr1, orderItemResp.getEnd_site())
                                .setImageResource(R.id.iv_order_type,R.drawable.icon_type_pai)
                                .setImageResource(R.id.tv_addr_desc,R.drawable.icon_time111)
                                .setImageResource(R.id.tv_addr_desc1,R.drawable.icon_addr111);
                        break;
                }

            }
        };

        mAdapter.bindToRecyclerView(rv_content);
        rv_content.setAdapter(mAdapter);
        rv_content.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });

        // Receives clicks on the two buttons that convert registered with addOnClickListener; no
        // other child view reaches this switch.
        rv_content.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i is the position in the adapter's data list, so the order read here is the one
                // whose card was tapped.
                final OrderItemResp orderItemResp = (OrderItemResp) baseQuickAdapter.getData().get(i); // 拿到点击时候的数据
                switch (view.getId()){
                    case R.id.tv_rob_order: //抢单
                        // Grabbing an order opens the step screen, passing only the order id.
                        Intent intent = new Intent(getActivity(),ReceOrderStepActivity.class);
                        intent.putExtra("orderId",orderItemResp.getOrder_id());
                        startActivity(intent);
                        break;
                    case R.id.tv_transfer_order: //转单
                        LogUtils.e("点击转单");
                        // Transfer first fetches the couriers online for this order, then opens a
                        // popup that lists them for this order id; a failed fetch only shows a
                        // debug toast.
                        TransferApiHelper.token_run_getOnlineRun(orderItemResp.getOrder_id())
                                .subscribe(new Action1<List<Runman>>() {
                                    @Override
                                    public void call(List<Runman> runmen) {
                                        ListenerRunmanTransferPopwin listenerRunmanTransferPopwin = new ListenerRunmanTransferPopwin(getActivity(),runmen,orderItemResp.getOrder_id());
                                        listenerRunmanTransferPopwin.showPopupWindow();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toast.debugShow(throwable.getMessage(), Toast.LENGTH_LONG);
                                    }
                                });
                        break;
                }
            }
        });

        // Binds load-more to rv_content, so reaching the list end calls onLoadMoreRequested until
        // loadMoreEnd stops it.
        mAdapter.setOnLoadMoreListener(this,rv_content); // 设置加载更多监听

        // The cached courier data may be absent; then the scan-code image in the empty view is
        // left as the layout sets it.
        final CheckRunman checkRunman = (CheckRunman) Cache.getDefault().getAsObject("checkRunman");
        final View emptyView = inflater.inflate(R.layout.layout_empty_view, null);
        ImageView iv_scan_code = (ImageView) emptyView.findViewById(R.id.iv_scan_code);

        if (checkRunman!=null){
            // Loads the share field as an image into the empty view's scan-code view, fitted to
            // the view and cross-faded over 500 ms.
            Glide.with(this).load(checkRunman.getShare()).apply(new RequestOptions().fitCenter()).transition(new DrawableTransitionOptions().crossFade(500)).into(iv_scan_code);
        }

        // The empty view is attached 1000 ms after setup instead of at once; if the view is
        // destroyed first, onDestroyViewLazy removes this callback before it runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.setEmptyView(emptyView);
            }
        },1000);

    }

    /**
     * Shows the spinner at once and starts the page-one query 400 ms later; the spinner is posted
     * so it runs after the layout is ready.
     */
    private void initRefresh() {
        srl_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_refresh.setRefreshing(true);
            }
        });

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新从第一页加载
                mCurrentPage = 1;
                OrderApiHelper.token_run_listUnfinish(mCurrentPage)
                        .subscribe(new Action1<List<OrderItemResp>>() {
                            @Override
                            public void call(List<OrderItemResp> orderItemResps) {
                                // Replaces every row with page one, then picks the load-more
                                // state: an empty or null page enables the empty view and ends
                                // paging; a page of, say, 3 items ends paging; exactly 5 items
                                // marks the page complete so scrolling can fetch page 2.
                                mAdapter.setNewData(orderItemResps);
                                if (orderItemResps == null || orderItemResps.size() == 0){
                                    mAdapter.isUseEmpty(true);
                                    srl_refresh.setRefreshing(false);
                                    mAdapter.loadMoreEnd();
                                } else if (orderItemResps.size()!=5){
                                    srl_refresh.setRefreshing(false);
                                    mAdapter.loadMoreEnd();
                                    // 没有更多数据
                                } else {
                                    // 本页加载完成
                                    mAdapter.loadMoreComplete();
                                    srl_refresh.setRefreshing(false);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure the spinner stops and paging ends, so the list does
                                // not keep asking for more after an error.
                                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                srl_refresh.setRefreshing(false);
                                mAdapter.loadMoreEnd();
                            }
                        });
            }
        },400);

    }

    @Override
    public void onRefresh() {

        // Same query and branches as initRefresh, but with no spinner post and no delay, since the
        // swipe gesture already shows the spinner.
        mCurrentPage = 1;

        OrderApiHelper.token_run_listUnfinish(mCurrentPage)
                .subscribe(new Action1<List<OrderItemResp>>() {
                    @Override
                    public void call(List<OrderItemResp> orderItemResps) {
                        mAdapter.setNewData(orderItemResps);
                        if (orderItemResps == null || orderItemResps.size() == 0){
                            mAdapter.isUseEmpty(true);
                            srl_refresh.setRefreshing(false);
                            mAdapter.loadMoreEnd();
                        } else if (orderItemResps.size()!=5){
                            srl_refresh.setRefreshing(false);
                            mAdapter.loadMoreEnd();
                            // 没有更多数据
                        } else {
                            // 本页加载完成
                            mAdapter.loadMoreComplete();
                            srl_refresh.setRefreshing(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                        srl_refresh.setRefreshing(false);
                        mAdapter.loadMoreEnd();
                    }
                });


    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Pairs with the registration in onCreateViewLazy; the handler is then cleared so no
        // delayed refresh or empty-view task touches the destroyed views.
        getActivity().unregisterReceiver(mReturnBackReceiver);
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * On the return-to-main broadcast, stores a callback that puts the pager on item 0 and then
     * asks MainActivity to run it; the callback is set before forSkip is called.
     */
    BroadcastReceiver mReturnBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cast requires the host activity to be MainActivity.
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setFragment2Fragment(new MainActivity.Fragment2Fragment() {
                @Override
                public void gotoFragment(ViewPager viewPager) {
                    viewPager.setCurrentItem(0);
                }
            });
            mainActivity.forSkip();// 切换到第一页
        }
    };

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, so after one full page of 5 the request is for page 2.
        mCurrentPage ++ ;

        OrderApiHelper.token_run_listUnfinish(mCurrentPage)
                .subscribe(new Action1<List<OrderItemResp>>() {
                    @Override
                    public void call(List<OrderItemResp> orderItemResps) {
                        // Appends to the rows already shown and skips a null result. For example,
                        // pages of 5 and 5 followed by a page of 2 give 12 rows, and the short
                        // page ends paging.
                        if (orderItemResps != null) mAdapter.addData(orderItemResps);
                        // An empty or null page also enables the empty view, which the adapter
                        // shows only when it holds no rows at all.
                        if (orderItemResps == null || orderItemResps.size() == 0){
                            mAdapter.isUseEmpty(true);
                            srl_refresh.setRefreshing(false);
                            mAdapter.loadMoreEnd();
                        } else if (orderItemResps.size()!=5){
                            srl_refresh.setRefreshing(false);
                            mAdapter.loadMoreEnd();
                            // 没有更多数据
                        } else {
                            // 本页加载完成
                            mAdapter.loadMoreComplete();
                            srl_refresh.setRefreshing(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed page shows its message and ends paging, so the user is not
                        // asked to scroll for more after an error.
                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                        srl_refresh.setRefreshing(false);
                        mAdapter.loadMoreEnd();
                    }
                });



    }
}
