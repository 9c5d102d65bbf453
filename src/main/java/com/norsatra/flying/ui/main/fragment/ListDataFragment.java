/*
 * Shows a paged, pull-to-refresh list of orders near the location cached under "location", and
 * lets the user grab an order or open its route details. When LazyFragment builds the view, this
 * fragment registers a return-home broadcast receiver, subscribes to EventBus and binds
 * LocationService; onDestroyViewLazy releases all three. Page 1 is reloaded by initRefresh (on
 * resume or when the page becomes visible) and by a swipe in onRefresh, while onLoadMoreRequested
 * appends later pages; all three share mCurrentPage. A page of exactly five orders keeps load-more
 * open; any other size, an empty result or an error closes it.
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
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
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
import com.norsatra.flying.network.model.resp.CheckRunman;
import com.norsatra.flying.network.model.resp.OrderItemResp;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.service.ICommToLocation;
import com.norsatra.flying.service.LocServiceConnection;
import com.norsatra.flying.service.LocationService;
import com.norsatra.flying.ui.main.MainActivity;
import com.norsatra.flying.ui.main.components.OrderMapLineActivity;
import com.norsatra.flying.ui.order.ReceOrderStepActivity;
import com.norsatra.flying.util.Cache;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.widget.LazyFragment;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Acts as both the swipe listener for srl_refresh and the load-more listener for mAdapter, so both
 * list gestures are handled in this class.
 */
public class ListDataFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    SwipeRefreshLayout srl_refresh;
    RecyclerView rv_content;

    /**
     * Built in initView with no data, so rows appear only after setNewData or addData from one of
     * the list requests.
     */
    BaseQuickAdapter<OrderItemResp, BaseViewHolder> mAdapter;
    /**
     * Stays null until onMessageEvent receives a client from an EventBus event.
     */
    private LocationClient mLocationClient;
    /**
     * Created in initStatus and kept so that onDestroyViewLazy can unbind the same connection.
     */
    LocServiceConnection serConn;

    /**
     * Set from the host activity in onCreateViewLazy before initView runs, because initView needs
     * it for the empty view and the tag views.
     */
    LayoutInflater inflater;


    Gson mGson = new Gson();

    /**
     * Runs the delayed reload and the delayed empty view; onDestroyViewLazy clears both so they
     * cannot run after the view is gone.
     */
    Handler mHandler = new Handler();
    /**
     * Page last requested, starting at 1. Both reload paths reset it to 1, and load-more
     * increments it before sending the request, so after two load-more calls it reads 3.
     */
    private int mCurrentPage = 1;

    /**
     * Puts the type and the lazy-load flag into the arguments bundle, which is kept when the
     * fragment is re-created, instead of passing them to a constructor.
     */
    public static ListDataFragment newInstance(String type, boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        ListDataFragment fragment = new ListDataFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * inflater must be set before initView. Each registration made here (receiver, EventBus,
     * service binding) is paired with a release in onDestroyViewLazy.
     */
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_list_data);
        getActivity().registerReceiver(mReturnBackReceiver, new IntentFilter(IC.IBroadcast.Key_Return_Back_Main));
        this.inflater = LayoutInflater.from(getActivity());
        initView();
        EventBus.getDefault().register(this);
        initStatus();
    }

    /**
     * BIND_AUTO_CREATE starts LocationService if it is not already running and keeps it alive
     * while this binding lasts.
     */
    private void initStatus() {
        serConn = new LocServiceConnection();
        Intent it = new Intent(getActivity(), LocationService.class);
        getActivity().bindService(it, serConn, getActivity().BIND_AUTO_CREATE);
    }

    private void initView() {
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        rv_content = (RecyclerView) findViewById(R.id.rv_content);

        srl_refresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        srl_refresh.setOnRefreshListener(this);

        rv_content.setLayoutManager(new LinearLayoutManager(SampleApplicationLike.getInstance()));
        LinearOffsetsItemDecoration offsetsItemDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        // Puts a 3 dp gap between items, converted to pixels for the screen density.
        offsetsItemDecoration.setItemOffsets(SizeUtils.dp2px(getContext(), 3));
        rv_content.addItemDecoration(offsetsItemDecoration);
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setHasFixedSize(true);
        // Binds one OrderItemResp to each row of item_order_list_layout. Rows are recycled, so any
        // view that one branch below changes must be reset by the other branches.
        mAdapter = new BaseQuickAdapter<OrderItemResp, BaseViewHolder>(R.layout.item_order_list_layout, null) {
            @Override
            protected void convert(BaseViewHolder holder, OrderItemResp orderItemResp) {
                holder.setText(R.id.tv_remark, orderItemResp.getOrder_remark())
                        .setText(R.id.tv_money, orderItemResp.getRun_fees())
                        .setText(R.id.tv_order_time, orderItemResp.getGo_time())
                        .addOnClickListener(R.id.tv_rob_order)
                        .addOnClickListener(R.id.tv_detail)
                ;
                TextView tv_fee_desc = holder.getView(R.id.tv_fee_desc);
                // A null or empty fee note hides the line instead of leaving a blank row.
                if (TextUtils.isEmpty(orderItemResp.getFees_note())){
                    tv_fee_desc.setVisibility(View.GONE);
                }else {
                    tv_fee_desc.setVisibility(View.VISIBLE);
                    tv_fee_desc.setText(orderItemResp.getFees_note());
                }

                String promptly = orderItemResp.getPromptly();
                List<String> special_data = orderItemResp.getSpecial_data();
                TagFlowLayout id_flowlayout = holder.getView(R.id.id_flowlayout);
                // A null tag list hides the flow layout. An empty list still shows it, with no
                // tags in it.
                if (special_data == null) {
                    id_flowlayout.setVisibility(View.GONE);
                } else {
                    id_flowlayout.setVisibility(View.VISIBLE);
                    id_flowlayout.setAdapter(new TagAdapter<String>(special_data) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            // Inflated against the flow layout but not attached to it, so the tag
                            // gets the parent's layout params and TagFlowLayout adds it itself.
                            TextView tv = (TextView) inflater.inflate(R.layout.layout_tv_tag, id_flowlayout, false);
                            tv.setText(s);
                            return tv;
                        }

                        @Override
                        public boolean setSelected(int position, String s) {
                            // Returning false means no tag starts out selected.
                            return false;
                        }
                    });
                }

                // Sets the badge and either the distance or the booking-time text. A null
                // promptly, or any value other than "1" or "2", leaves these views as the recycled
                // row last set them.
                if (promptly != null) {
                    switch (promptly) {
                        case "1":
                            //实时
                            holder.setText(R.id.tv_promptly, "实时")
                                    .setBackgroundRes(R.id.tv_promptly, R.drawable.orangle_bg_selector)
                                    .setVisible(R.id.tv_day_desc, false)
                                    .setText(R.id.tv_p_desc, "距您位置")
                                    .setText(R.id.tv_p_desc_content, orderItemResp.getDistance());
                            break;
                        case "2":
                            //预约
                            holder.setText(R.id.tv_promptly, "预约")
                                    .setVisible(R.id.tv_day_desc, true)
                                    .setBackgroundRes(R.id.tv_promptly, R.drawable.blue_bg_selector)
                                    .setText(R.id.tv_day_desc, orderItemResp.getDay_info())
                                    .setText(R.id.tv_p_desc_content, orderItemResp.getTime_info())
                                    .setText(R.id.tv_p_desc, "预约时间");
                            break;
                    }
                }

                // Made visible again on every bind because the type-4 branch hides it, and this
                // view may be reused for a row of another type.
                holder.setVisible(R.id.tv_order_status, true);
                // Runs after the promptly switch, so for type 4 its tv_p_desc text replaces the
                // one set above. Type 4 also keeps tv_order_status hidden and uses its own icons.
                // Types outside 1 to 4 change none of these views.
                switch (orderItemResp.getOrder_type()) {
                    case 1:
                        holder.setText(R.id.tv_order_type, "买东西")
                                .setText(R.id.tv_addr, orderItemResp.getStart_site())
                                .setText(R.id.tv_order_status, orderItemResp.getGoods_pay_note())
                                .setImageResource(R.id.iv_order_type, R.drawable.next_order_type_buy_icon)
                                .setImageResource(R.id.tv_addr_desc, R.drawable.addr_desc_buy_icon1)
                                .setImageResource(R.id.tv_addr_desc1, R.drawable.addr_desc_buy_icon2)
                                .setText(R.id.tv_addr1, orderItemResp.getEnd_site());
                        break;
                    case 2:
                        holder.setText(R.id.tv_order_type, "送东西")
                                .setText(R.id.tv_addr, orderItemResp.getStart_site())
                                .setText(R.id.tv_order_status, orderItemResp.getOrder_kinds())
                                .setImageResource(R.id.iv_order_type, R.drawable.icon_song11111)
                                .setImageResource(R.id.tv_addr_desc, R.drawable.icon_qu111)
                                .setImageResource(R.id.tv_addr_desc1, R.drawable.addr_desc_buy_icon2)
                                .setText(R.id.tv_addr1, orderItemResp.getEnd_site());
                        break;
                    case 3:
                        holder.setText(R.id.tv_order_type, "取东西")
                                .setText(R.id.tv_addr, orderItemResp.getStart_site())
                                .setText(R.id.tv_order_status, orderItemResp.getOrder_kinds())
                                .setImageResource(R.id.iv_order_type, R.drawable.icon_qu11111)
                                .setImageResource(R.id.tv_addr_desc, R.drawable.icon_qu111)
                                .setImageResource(R.id.tv_addr_desc1, R.drawable.addr_desc_buy_icon2)
                                .setText(R.id.tv_addr1, orderItemResp.getEnd_site());
                        break;
                    case 4:
                        holder.setText(R.id.tv_order_type, "代排队")
                                .setText(R.id.tv_addr, orderItemResp.getStart_site())
                                .setVisible(R.id.tv_order_status, false)
                                .setText(R.id.tv_p_desc, "排队时间")
                                .setText(R.id.tv_addr1, orderItemResp.getEnd_site())
                                .setImageResource(R.id.iv_order_type, R.drawable.icon_type_pai)
                                .setImageResource(R.id.tv_addr_desc, R.drawable.icon_time111)
                                .setImageResource(R.id.tv_addr_desc1, R.drawable.icon_addr111);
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
        // Only the two child views registered with addOnClickListener in convert reach this
        // callback, and i is the adapter position of the tapped row.
        rv_content.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.tv_rob_order:
                        // The order is read at click time, and that order is removed once the
                        // grab succeeds.
                        final OrderItemResp orderItemResp = (OrderItemResp) baseQuickAdapter.getData().get(i);
                        // Asks the server to assign this order. RxSubscribe is given the host
                        // activity, and the result arrives in _onNext or _onError.
                        OrderApiHelper.token_run_robOrder(orderItemResp.getOrder_id())
                                .subscribe(new RxSubscribe<String>(getActivity()) {
                                    @Override
                                    protected void _onNext(String s) {

                                        Intent intent = new Intent(ListDataFragment.this.getActivity(), ReceOrderStepActivity.class);
                                        intent.putExtra("orderId", orderItemResp.getOrder_id());
                                        startActivity(intent);
                                        // Removes the order by object, not by position i, because
                                        // the list may have changed between the click and the
                                        // server's reply.
                                        ListDataFragment.this.mAdapter.getData().remove(orderItemResp);
                                        ListDataFragment.this.mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                        Toast.show(message, Toast.LENGTH_LONG);
                                    }
                                });
                        break;
                    case R.id.tv_detail:
                        OrderItemResp itemResp = (OrderItemResp) baseQuickAdapter.getData().get(i);
                        Intent intent = new Intent(getActivity(), OrderMapLineActivity.class);
                        // The whole order is sent as the "data" extra, so OrderItemResp has to be
                        // Serializable or Parcelable for putExtra to accept it.
                        intent.putExtra("data", itemResp);
                        startActivity(intent);
                        break;
                }
            }
        });
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end, until
        // loadMoreEnd closes load-more.
        mAdapter.setOnLoadMoreListener(this, rv_content);

        // Inflated with no parent. The adapter shows it while its data is empty and isUseEmpty is
        // on.
        View emptyView = inflater.inflate(R.layout.layout_empty_view, null);
        ImageView iv_scan_code = (ImageView) emptyView.findViewById(R.id.iv_scan_code);
        // Reads the CheckRunman cached under "checkRunman". If none is cached, the image stays
        // blank.
        CheckRunman checkRunman = (CheckRunman) Cache.getDefault().getAsObject("checkRunman");
        if (checkRunman != null) {
            // Loads the share image fitted to the view, with a 500 ms cross-fade.
            Glide.with(this).load(checkRunman.getShare())
                    .apply(new RequestOptions()
                            .fitCenter())
                    .transition(new DrawableTransitionOptions()
                            .crossFade(500)).into(iv_scan_code);
        }
        // Attached only after one second, so an empty list shows no placeholder during that
        // second. onDestroyViewLazy drops this callback if the view is destroyed first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.setEmptyView(emptyView);
            }
        }, 1000);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list reloads from page 1 each time this page becomes visible. onResumeLazy also
        // reloads, so both can run. Before the view exists onResumeLazy does the first load.
        if (isVisibleToUser && srl_refresh != null) {
            initRefresh();
        }
    }

    /**
     * Reloads page 1 each time LazyFragment reports a resume.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        initRefresh();

    }

    /**
     * Shows the spinner, then reloads page 1 after 400 ms, using the same result rules as
     * onRefresh.
     */
    private void initRefresh() {
        // Posted to the view so that setRefreshing runs after the layout pass; a direct call made
        // before then may not show the spinner.
        srl_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_refresh.setRefreshing(true);
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String s = Cache.getDefault().getAsString("location");
                final BDLocation location = gson.fromJson(s, BDLocation.class);
                // The cached string is null until a location has been stored, and Gson then
                // returns null, so the spinner is stopped and no request is sent.
                if (location == null) {//还没有定位
                    srl_refresh.setRefreshing(false);
                    return;
                }

                mCurrentPage = 1;
                // Coordinates are sent as strings, longitude first, made by joining each double to
                // an empty string.
                OrderApiHelper.token_run_listOrder("" + location.getLongitude(), "" + location.getLatitude(), mCurrentPage)
                        .subscribe(new Action1<List<OrderItemResp>>() {
                            @Override
                            public void call(List<OrderItemResp> list) {
                                // setNewData replaces the whole list with page 1 and drops any
                                // pages loaded earlier.
                                mAdapter.setNewData(list);
                                if (list == null || list.size() == 0) {
                                    mAdapter.isUseEmpty(true);
                                    srl_refresh.setRefreshing(false);
                                    mAdapter.loadMoreEnd();
                                } else {
                                    // Five is the page size. Exactly 5 rows means another page may
                                    // exist, so loadMoreComplete keeps load-more open; 3 rows, for
                                    // example, marks the last page and loadMoreEnd closes
                                    // load-more.
                                    if (list.size() != 5) {
                                        srl_refresh.setRefreshing(false);
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        mAdapter.loadMoreComplete();
                                        srl_refresh.setRefreshing(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed reload shows the error message, stops the spinner and
                                // closes load-more.
                                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                srl_refresh.setRefreshing(false);
                                mAdapter.loadMoreEnd();
                            }
                        });
            }
        }, 400);


    }

    /**
     * Runs on a swipe-down. It sends the same request and applies the same result rules as
     * initRefresh, but at once, because the swipe has already shown the spinner.
     */
    @Override
    public void onRefresh() {
        Gson gson = new Gson();
        String s = Cache.getDefault().getAsString("location");
        final BDLocation location = gson.fromJson(s, BDLocation.class);
        // Without a cached location the swipe ends with no request, and the list keeps its current
        // rows.
        if (location == null) {
            srl_refresh.setRefreshing(false);
            return;
        }

        mCurrentPage = 1;
        OrderApiHelper.token_run_listOrder("" + location.getLongitude(), "" + location.getLatitude(), mCurrentPage)
                .subscribe(new Action1<List<OrderItemResp>>() {
                    @Override
                    public void call(List<OrderItemResp> list) {
                        mAdapter.setNewData(list);
                        if (list == null || list.size() == 0) {
                            mAdapter.isUseEmpty(true);
                            srl_refresh.setRefreshing(false);
                            mAdapter.loadMoreEnd();
                        } else {
                            if (list.size() != 5) {
                                srl_refresh.setRefreshing(false);
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                                srl_refresh.setRefreshing(false);
                            }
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
        // Undoes the service binding and receiver registration made in onCreateViewLazy, and
        // drops the posted reload and empty view.
        mHandler.removeCallbacksAndMessages(null);
        getActivity().unbindService(serConn);
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(mReturnBackReceiver);
    }

    /**
     * On Key_Return_Back_Main the host's ViewPager goes to page 0. The host activity must be a
     * MainActivity for the cast to hold.
     */
    BroadcastReceiver mReturnBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setFragment2Fragment(new MainActivity.Fragment2Fragment() {
                @Override
                public void gotoFragment(ViewPager viewPager) {
                    viewPager.setCurrentItem(0);
                }
            });
            mainActivity.forSkip();
        }
    };

    /**
     * Delivered on the main thread. It keeps the client carried by the event and starts it; a
     * later event replaces the reference and starts that client as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ICommToLocation commToLocation) {
        mLocationClient = commToLocation.getLocationClientInstance();
        mLocationClient.start();
    }

    /**
     * Requests the page after mCurrentPage and appends it. The increment happens before the
     * request, so with mCurrentPage at 1 this asks for page 2 and leaves mCurrentPage at 2
     * whatever the result.
     */
    @Override
    public void onLoadMoreRequested() {
        Gson gson = new Gson();
        String s = Cache.getDefault().getAsString("location");
        final BDLocation location = gson.fromJson(s, BDLocation.class);
        // Without a cached location, load-more is closed instead of being left waiting.
        if (location == null) {
            mAdapter.loadMoreEnd();
            return;
        }
        OrderApiHelper.token_run_listOrder("" + location.getLongitude(), "" + location.getLatitude(), ++mCurrentPage)
                .subscribe(new Action1<List<OrderItemResp>>() {
                    @Override
                    public void call(List<OrderItemResp> list) {

                        // addData appends the new rows after those already shown. A null list adds
                        // nothing.
                        if (list != null) mAdapter.addData(list);
                        // An empty page means the previous page was the last one, so load-more is
                        // closed and the rows already shown stay.
                        if (list == null || list.size() == 0) {
                            mAdapter.isUseEmpty(true);
                            srl_refresh.setRefreshing(false);
                            mAdapter.loadMoreEnd();
                        } else {
                            if (list.size() != 5) {
                                srl_refresh.setRefreshing(false);
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                                srl_refresh.setRefreshing(false);
                            }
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
}
