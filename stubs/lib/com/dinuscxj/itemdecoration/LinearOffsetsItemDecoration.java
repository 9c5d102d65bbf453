package com.dinuscxj.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for dinuscxj's LinearOffsetsItemDecoration (no registry serves it): a gap of the given
 * pixels after every row (or column) but the last.
 */
public class LinearOffsetsItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private int mItemOffsets;

    public LinearOffsetsItemDecoration(int orientation) {
        mOrientation = orientation;
    }

    public void setItemOffsets(int itemOffsets) {
        mItemOffsets = itemOffsets;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) return;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = mItemOffsets;
        } else {
            outRect.right = mItemOffsets;
        }
    }
}
