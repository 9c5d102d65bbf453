package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for hongyang's TagFlowLayout (no registry serves it): a FlowLayout filled from a
 * TagAdapter; a tag that the adapter says is selected shows selected.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View view = adapter.getView(this, i, adapter.getItem(i));
            view.setSelected(adapter.setSelected(i, adapter.getItem(i)));
            addView(view);
        }
    }
}
