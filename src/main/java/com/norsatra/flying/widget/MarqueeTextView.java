/*
 * Always reports itself as focused, so marquee scrolling keeps running even after another view
 * takes focus.
 */
package com.norsatra.flying.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯效果
 *
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Focus losses are never passed to the superclass, so moving focus elsewhere does not stop
        // the scrolling.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Losing window focus is ignored in the same way; only gains reach TextView.
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }



}
