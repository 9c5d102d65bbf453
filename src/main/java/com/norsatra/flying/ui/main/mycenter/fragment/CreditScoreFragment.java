/*
 * Sets up a swipe-to-refresh list whose rows use the credit score item layout once the lazily
 * created view is built. onCreateViewLazy sets the layout, then wires the refresh layout and the
 * list, then fills the adapter with four default-constructed OrderItemResp rows. Pulling to
 * refresh only stops the spinner.
 */
package com.norsatra.flying.ui.main.mycenter.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.flying.R;
import com.norsatra.flying.network.model.resp.OrderItemResp;
import com.norsatra.flying.widget.LazyFragment;

import java.util.ArrayList;

public class CreditScoreFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
 SwipeRefreshLayout srl_refresh;
    RecyclerView rv_content;
    private BaseQuickAdapter<OrderItemResp, BaseViewHolder> mAdapter;

    /**
     * Both values go into the arguments bundle, so they come back with the fragment if the system
     * recreates it.
     */
    public static CreditScoreFragment newInstance(String type, boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        CreditScoreFragment fragment = new CreditScoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView, because initView's findViewById calls look up
        // views inside it.
        setContentView(R.layout.fragment_list_data);
        inflater = LayoutInflater.from(getActivity());
        initView();
        initRefresh();

    }

    private void initRefresh() {

    }

    private void initView() {
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        rv_content = (RecyclerView) findViewById(R.id.rv_content);
        srl_refresh.setOnRefreshListener(this);
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_content.setHasFixedSize(true);

        // The adapter starts with no data, and convert fills nothing, so each row shows its views
        // as the item layout defines them.
        mAdapter = new BaseQuickAdapter<OrderItemResp, BaseViewHolder>(R.layout.item_credit_score_layout, null) {
            @Override
            protected void convert(BaseViewHolder helper, OrderItemResp item) {
            }
        };
        mAdapter.bindToRecyclerView(rv_content);
        rv_content.setAdapter(mAdapter);

        ArrayList<OrderItemResp> resps = new ArrayList<>();
        resps.add(new OrderItemResp());
        resps.add(new OrderItemResp());
        resps.add(new OrderItemResp());
        resps.add(new OrderItemResp());
        // setNewData replaces the adapter's data with the four-item list, so the list shows four
        // rows.
        mAdapter.setNewData(resps);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();

    }

    @Override
    public void onRefresh() {
        // Clears the spinner at once without reloading anything, so the rows stay as they are.
        srl_refresh.setRefreshing(false);
    }
}
