package com.baidu.panosdk.plugin.indoor.util;

import android.content.Context;

/**
 * Stand-in for the Baidu panorama SDK's ScreenUtils (part of a map SDK, not rebuilt): the
 * screen's size in pixels.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
