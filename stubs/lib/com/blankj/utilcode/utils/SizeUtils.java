package com.blankj.utilcode.utils;

import android.content.Context;

/**
 * Stand-in for blankj's utilcode SizeUtils (no registry serves it): dp to pixels.
 */
public class SizeUtils {
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
