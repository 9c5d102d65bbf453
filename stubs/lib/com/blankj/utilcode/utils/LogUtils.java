package com.blankj.utilcode.utils;

import android.util.Log;

/**
 * Stand-in for blankj's utilcode LogUtils (no registry serves it): error lines to logcat.
 */
public class LogUtils {
    public static void e(Object msg) {
        Log.e("LogUtils", String.valueOf(msg));
    }
}
