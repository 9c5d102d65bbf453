/*
 * Keeps a static, process-wide list of activities so that all of them can be finished at once.
 * finishAll skips activities that are already finishing and then empties the list.
 */
package com.norsatra.flying.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity,用于一次关闭全部
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
