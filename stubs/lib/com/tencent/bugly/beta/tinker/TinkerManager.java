package com.tencent.bugly.beta.tinker;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Stand-in for Bugly's hot-fix TinkerManager (a hot-fix service, not rebuilt): it only hands out
 * the running Application.
 */
public class TinkerManager {
    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }
}
