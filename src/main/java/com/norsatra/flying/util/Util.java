package com.norsatra.flying.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsatra.flying.app.SampleApplicationLike;

public class Util {
    /**
     * 判断当前应用程序是否是debug状态
     */
    public static boolean isApkDebugable(Context context) {
        // Any exception while reading the flags is treated as a non-debuggable build.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /*不同状态设置不同的路径*/
    public static String getUrl() {
        // Debuggable builds get the test host over http. All other builds get the production host
        // over https.
        boolean isDebug = isApkDebugable(SampleApplicationLike.getInstance());
        if (!isDebug) {//运行状态
            return "https://www.app.example/";
        }
        return "http://test.app.example/";
    }
}
