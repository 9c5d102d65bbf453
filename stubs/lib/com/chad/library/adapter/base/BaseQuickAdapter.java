package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (no registry serves it): rows
 * from one layout filled by convert(), optional header views, an empty view shown when there is
 * no data, and paging: binding the last row asks the listener for more until loadMoreEnd().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_HEADER = 0x111, TYPE_EMPTY = 0x222, TYPE_DATA = 0;
    private static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_END = 2;

    private final int mLayoutResId;
    private List<T> mData;
    private final List<View> mHeaders = new ArrayList<>();
    private View mEmptyView;
    private boolean mUseEmpty = true;
    private RecyclerView mRecyclerView;
    private RequestLoadMoreListener mLoadMoreListener;
    private int mLoadState = LOAD_IDLE;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaders.add(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        mHeaders.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts each header view, unlike the library, where all headers share one layout row and this
     * returns 0 or 1.
     */
    public int getHeaderLayoutCount() {
        return mHeaders.size();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void isUseEmpty(boolean isUseEmpty) {
        mUseEmpty = isUseEmpty;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
    }

    /** This page loaded and more may follow. */
    public void loadMoreComplete() {
        mLoadState = LOAD_IDLE;
    }

    /** No more pages. */
    public void loadMoreEnd() {
        mLoadState = LOAD_END;
    }

    /** The page failed; the next time the end shows it is asked for again. */
    public void loadMoreFail() {
        // Unlike the library, no failure row with a tap to retry is shown; the state only goes
        // back to idle.
        mLoadState = LOAD_IDLE;
    }

    private boolean showsEmpty() {
        return mData.isEmpty() && mUseEmpty && mEmptyView != null;
    }

    @Override
    public int getItemCount() {
        // No load-more footer row is added, unlike the library; binding the last data row is what
        // asks for the next page.
        return mHeaders.size() + (showsEmpty() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) return TYPE_HEADER + position;
        return showsEmpty() ? TYPE_EMPTY : TYPE_DATA;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= TYPE_HEADER && viewType < TYPE_EMPTY) {
            view = wrap(mHeaders.get(viewType - TYPE_HEADER), parent);
        } else if (viewType == TYPE_EMPTY) {
            view = wrap(mEmptyView, parent);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    private static View wrap(View view, ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        frame.addView(view);
        return frame;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) != TYPE_DATA) return;
        int index = position - mHeaders.size();
        holder.getChildClickViewIds().clear();
        convert(holder, mData.get(index));
        if (index == mData.size() - 1 && mLoadMoreListener != null && mLoadState == LOAD_IDLE) {
            mLoadState = LOAD_LOADING;
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }
}
