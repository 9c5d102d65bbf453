package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's touch listeners (no registry serves it): finds
 * the row under a single tap and hands it to onTap.
 */
abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;

    abstract void onTap(BaseQuickAdapter adapter, BaseViewHolder holder, int position, float x, float y);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            // Only single taps reach onTap here; the library's SimpleClickListener also reports
            // long presses on rows and on child views.
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View row = rv.findChildViewUnder(e.getX(), e.getY());
                    if (row == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) return false;
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    BaseViewHolder holder = (BaseViewHolder) rv.getChildViewHolder(row);
                    int position = holder.getAdapterPosition() - adapter.getHeaderLayoutCount();
                    if (position < 0 || position >= adapter.getData().size()) return false;
                    onTap(adapter, holder, position, e.getX() - row.getLeft(), e.getY() - row.getTop());
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
