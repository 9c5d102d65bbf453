/*
 * A row tap becomes a child click when the tap point falls inside a shown, registered child, and
 * the first matching id in registration order wins.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener (no registry serves it):
 * a tap on a child view that the row registered with addOnClickListener.
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, BaseViewHolder holder, int position, float x, float y) {
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child == null || !child.isShown()) continue;
            float left = 0, top = 0;
            for (View v = child; v != holder.itemView; v = (View) v.getParent()) {
                left += v.getLeft();
                top += v.getTop();
            }
            if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) {
                onSimpleItemChildClick(adapter, child, position);
                return;
            }
        }
    }
}
