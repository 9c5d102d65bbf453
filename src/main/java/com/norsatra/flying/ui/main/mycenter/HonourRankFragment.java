/*
 * Shows one ranking list for the type passed in the arguments and loads it page by page. On first
 * display, initRefresh shows the spinner and fetches page 1 after 400 ms. Pull-to-refresh fetches
 * page 1 again at once, and both replace the list and rebuild the header from the response's run
 * data. The load-more callback fetches the next page through the shared mCurrentPage counter,
 * which every request path reads and changes. Because of that shared counter, onCreateViewLazy has
 * to set the type and build the views before any request is made.
 */
package com.norsatra.flying.ui.main.mycenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.flying.R;
import com.norsatra.flying.app.SampleApplicationLike;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.RunRankingResp;
import com.norsatra.flying.network.support.ServerException;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.widget.CircleImageView;
import com.norsatra.flying.widget.HonourHeader;
import com.norsatra.flying.widget.LazyFragment;
import com.google.gson.Gson;

import java.util.List;

import rx.functions.Action1;

/**
 * Ranking list for one period (day, month or year), loaded page by page; pull-to-refresh
 * reloads page 1 and rebuilds the header.
 */
public class HonourRankFragment extends LazyFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Argument key for the ranking type, which is sent as-is with every page request.
     */
    public static final String RankType = "order_type";
    SwipeRefreshLayout srl_refresh;
    RecyclerView rv_content;
    private BaseQuickAdapter<RunRankingResp.RunDataBean, BaseViewHolder> mAdapter;
    Gson mGson = new Gson();
    String mRankType;
    /**
     * Last page requested. Refreshes reset it to 1, load-more raises it before the request, and a
     * failed load-more that is not a ServerException lowers it again.
     */
    int mCurrentPage = 1;
    /**
     * Only used to delay the first load by 400 ms.
     */
    Handler mHandler = new Handler();
    /**
     * The ranking type is read back from the arguments in onCreateViewLazy and sent with every
     * ranking request.
     */
    public static HonourRankFragment newInstance(String rankType,boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putString(RankType,rankType);
        // The lazy-load flag is stored under its own key next to the type.
        bundle.putBoolean("intent_boolean_lazyLoad",lazyLoad);
        HonourRankFragment fragment = new HonourRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_honour_rank);
        // Must come before initRefresh, whose delayed request sends mRankType.
        mRankType = getArguments().getString(RankType);
        initView();
        // Runs after initView because it needs srl_refresh and mAdapter.
        initRefresh();
    }
    private void initView() {
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        rv_content = (RecyclerView) findViewById(R.id.rv_content);
        srl_refresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        srl_refresh.setOnRefreshListener(this);


        rv_content.setLayoutManager(new LinearLayoutManager(SampleApplicationLike.getInstance()));
        LinearOffsetsItemDecoration itemDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        // Leaves a 3 dp gap between rows.
        itemDecoration.setItemOffsets(SizeUtils.dp2px(getContext(), 3));
        rv_content.addItemDecoration(itemDecoration);
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setHasFixedSize(true);

        // Starts with no data; rows arrive only through setNewData and addData.
        mAdapter = new BaseQuickAdapter<RunRankingResp.RunDataBean, BaseViewHolder>(R.layout.layout_honour_rank_item,null) {
            @Override
            protected void convert(BaseViewHolder helper,RunRankingResp.RunDataBean item) {
                helper.setText(R.id.tv_name,item.getName())
                        .setText(R.id.tv_desc, "接单量：" + item.getAll_order())
                        .setText(R.id.tv_income,item.getAll_money() + "元");
                CircleImageView civ_header = helper.getView(R.id.civ_header);
                Glide.with(HonourRankFragment.this).load(item.getFigure())
                        .apply(new RequestOptions().fitCenter())
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(civ_header);


                // Ranks 1 to 3 show a medal image and hide the number. INVISIBLE keeps the
                // number's space, so rows stay aligned. Each branch sets both views' visibility
                // because holders are reused; for example, a holder that last showed rank 1 and
                // now shows rank 7 must hide the image and show "7".
                int ranking = item.getRanking();//排名
                TextView tv_rank = helper.getView(R.id.tv_rank);
                ImageView iv_rank = helper.getView(R.id.iv_rank);
                if (ranking == 1) {
                    tv_rank.setVisibility(View.INVISIBLE);
                    iv_rank.setVisibility(View.VISIBLE);
                    iv_rank.setImageResource(R.drawable.icon_rank1);
                } else if (ranking == 2) {
                    tv_rank.setVisibility(View.INVISIBLE);
                    iv_rank.setVisibility(View.VISIBLE);
                    iv_rank.setImageResource(R.drawable.icon_rank2);
                } else if (ranking == 3) {
                    tv_rank.setVisibility(View.INVISIBLE);
                    iv_rank.setVisibility(View.VISIBLE);
                    iv_rank.setImageResource(R.drawable.icon_rank3);

                } else {
                    tv_rank.setVisibility(View.VISIBLE);
                    iv_rank.setVisibility(View.INVISIBLE);
                    tv_rank.setText(""+item.getRanking());
                }

            }
        };
        // The adapter has to be bound to this RecyclerView for the load-more listener below to be
        // attached to it.
        mAdapter.bindToRecyclerView(rv_content);
        rv_content.setAdapter(mAdapter);
        // When the list nears its end, the adapter calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this,rv_content);
    }

    @Override
    public void onRefresh() {
        // Resets paging, so the next load-more asks for page 2.
        mCurrentPage = 1;
        UserApiHelper.token_run_ranking(mRankType, mCurrentPage)
                .subscribe(new Action1<RunRankingResp>() {
                    @Override
                    public void call(RunRankingResp runRankingResps) {
                        srl_refresh.setRefreshing(false);
                        List<RunRankingResp.RunDataBean> data = runRankingResps.getData();
                        // Replaces the whole list with page 1.
                        mAdapter.setNewData(data);
                        addHeader(runRankingResps.getRun_data());

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        srl_refresh.setRefreshing(false);
                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);

                    }
                });

    }

    /**
     * Removes any earlier header first, so repeated refreshes never stack headers. A header is
     * always added, but the personal section appears only when run_data has entries. Each entry
     * becomes one HonourHeader row; for example, two entries give two rows, while null or an empty
     * list hides the section with GONE.
     */
    private void addHeader(List<RunRankingResp.RunDataBean> run_data) {
        mAdapter.removeAllHeaderView();
        View headerView = View.inflate(getActivity(),R.layout.layout_honour_header,null);
        LinearLayout ll_run_me = (LinearLayout) headerView.findViewById(R.id.ll_run_me);

        if (run_data != null && run_data.size() != 0) {
            LinearLayout ll_me_honour = (LinearLayout) headerView.findViewById(R.id.ll_me_honour);
            for (int i = 0;i < run_data.size();i++){
                ll_me_honour.addView(new HonourHeader(getActivity(),run_data.get(i)));
            }
            ll_run_me.setVisibility(View.VISIBLE);
        } else {
            ll_run_me.setVisibility(View.GONE);
        }
        mAdapter.addHeaderView(headerView);
    }

    private void initRefresh() {
        // Posted to the view's queue so the spinner starts once the view is laid out rather than
        // during setup.
        srl_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_refresh.setRefreshing(true);
            }
        });

        mCurrentPage = 1;
        //开始请求网络数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same page-1 request as onRefresh, made after the 400 ms delay.
                UserApiHelper.token_run_ranking(mRankType,mCurrentPage)
                        .subscribe(new Action1<RunRankingResp>() {
                            @Override
                            public void call(RunRankingResp runRankingResps) {
                                srl_refresh.setRefreshing(false);
                                mAdapter.setNewData(runRankingResps.getData());
                                addHeader(runRankingResps.getRun_data());


                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                srl_refresh.setRefreshing(false);
                                Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);

                            }
                        });
            }
        },400);
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits 300 ms before asking for the next page.
        rv_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreData();
            }
        }, 300);
    }
    private void loadMoreData() {

        // Pre-increment: after page 1 has loaded, this requests page 2.
        UserApiHelper.token_run_ranking(mRankType,++mCurrentPage)
                .subscribe(new Action1<RunRankingResp>() {
                    @Override
                    public void call(RunRankingResp timeRankingResp) {
                        List<RunRankingResp.RunDataBean> data = timeRankingResp.getData();
                        // A full page is taken to be 10 items. Any other count, such as 7 on page
                        // 3, ends paging with loadMoreEnd. Exactly 10 calls loadMoreComplete so
                        // the next page can be requested; if the final page also holds 10, the
                        // next request returns fewer and ends paging then.
                        if (data.size() != 10) {
                            mAdapter.addData(data);
                            mAdapter.loadMoreEnd();
                            srl_refresh.setRefreshing(false);
                        } else {
                            mAdapter.addData(data);
                            mAdapter.loadMoreComplete();
                            srl_refresh.setRefreshing(false);
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // A ServerException ends paging. Other errors mark the load as failed so
                        // the user can retry the same page from the footer.
                        if (throwable instanceof ServerException) {
                            mAdapter.loadMoreEnd();
                        } else {
                            // Undoes the pre-increment, so a retry asks for the same page again.
                            mCurrentPage--;
                            mAdapter.loadMoreFail();
                        }
                        srl_refresh.setRefreshing(false);
                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });


    }
}
