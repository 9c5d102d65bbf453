/*
 * Lists the user's income records page by page and defines PagedList, the paging adapter it shares
 * with AccountBalanceActivity. A subclass supplies page(p), an Observable for page number p, and
 * convert for one row. reload fetches page 1 and replaces the data; each load-more request from
 * the RecyclerView moves to the next page and appends its result. A page with fewer than 10 items
 * ends paging.
 */
package com.norsatra.flying.ui.main.mycenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.IncomeItem;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.Toast;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 收益明细,每页10条,滑到底加载下一页
 */
public class IncomeDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        initToolbar("收益明细");
        // Nothing else holds the adapter; its constructor binds it to the RecyclerView, and reload
        // must be called once to fetch page 1.
        new PagedList<IncomeItem>((RecyclerView) findViewById(R.id.rv_content)) {
            @Override
            Observable<List<IncomeItem>> page(int p) {
                return UserApiHelper.token_run_IncomeDetails(p);
            }

            @Override
            protected void convert(BaseViewHolder holder, IncomeItem item) {
                // Income rows always show a "+" sign, unlike account records, which pick the sign
                // from show_type.
                holder.setText(R.id.tv_log_text, item.getLog_text())
                        .setText(R.id.tv_money, "+" + item.getMoney())
                        .setText(R.id.tv_time, item.getTime());
            }
        }.reload();
    }

    /**
     * 分页列表:每页10条,不足10条时没有下一页
     */
    abstract static class PagedList<T> extends BaseQuickAdapter<T, BaseViewHolder> implements BaseQuickAdapter.RequestLoadMoreListener {
        /**
         * Page numbers start at 1; reload resets the counter and each load-more request advances
         * it before loading.
         */
        private int mCurrentPage = 1;

        PagedList(RecyclerView recyclerView) {
            // Every row uses item_record, and the list starts without data until the first load.
            super(R.layout.item_record, null);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            bindToRecyclerView(recyclerView);
            // Load-more requests from this RecyclerView arrive in onLoadMoreRequested.
            setOnLoadMoreListener(this, recyclerView);
        }

        abstract Observable<List<T>> page(int p);

        void reload() {
            mCurrentPage = 1;
            load(true);
        }

        @Override
        public void onLoadMoreRequested() {
            // Advanced first so load asks for the next page, e.g. after pages 1 and 2 this
            // requests page 3.
            mCurrentPage++;
            load(false);
        }

        private void load(final boolean first) {
            page(mCurrentPage).subscribe(new Action1<List<T>>() {
                @Override
                public void call(List<T> list) {
                    // The first page replaces any rows already shown; later pages are appended.
                    if (first) setNewData(list);
                    else addData(list);
                    // A null or short page counts as the last: 10 items keeps paging on, while 7
                    // items or null calls loadMoreEnd and stops further requests.
                    if (list == null || list.size() < 10) loadMoreEnd();
                    else loadMoreComplete();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Shows the exception's message and marks the load as failed, leaving the rows
                    // already loaded in place.
                    Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    loadMoreFail();
                }
            });
        }
    }
}
