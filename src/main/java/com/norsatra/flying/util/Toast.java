/*
 * Shows short messages through a single reused platform toast and times their end itself. Every
 * public show variant clamps the duration and calls toast. toast maps the length code to
 * milliseconds, cancels any pending hide, updates or creates the toast and schedules a new hide.
 */
package com.norsatra.flying.util;

import android.content.Context;
import android.os.Handler;

import com.norsatra.flying.app.SampleApplicationLike;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Toast {

    /**
     * When false, debugShow does nothing.
     */
    public static boolean debug_flag = true;

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    private static android.widget.Toast toast;
    private static Handler handler = new Handler();
    private static Runnable run = new Runnable() {

        @Override
        public void run() {
            toast.cancel();
        }
    };
    private static Context mContext = SampleApplicationLike.getInstance();

    private static void toast(Context ctx, CharSequence msg, int duration) {
        // Removing the pending cancel first keeps an older message's timer from hiding the new one
        // early.
        handler.removeCallbacks(run);

        // The codes map to 2000 or 4000 ms, and any other value is taken as milliseconds: 3000
        // gives 3000 ms, while a clamped negative becomes 0 and so 2000 ms.
        switch (duration) {
            case LENGTH_SHORT:
                duration = 2000;
                break;
            case LENGTH_LONG:
                duration = 4000;
                break;
        }

        if (toast != null) {
            toast.setText(msg);
        } else {
            // Shown with the platform's long length; the posted cancel ends it after duration ms.
            toast = android.widget.Toast
                    .makeText(ctx.getApplicationContext(), msg, android.widget.Toast.LENGTH_LONG);
        }
        handler.postDelayed(run, duration);

        toast.show();
    }

    public static void show(CharSequence msg, int duration) throws NullPointerException {

        if (duration < 0) {
            duration = 0;
        }
        toast(mContext, msg, duration);
    }

    public static void debugShow(CharSequence msg, int duration) {
        if (debug_flag) {
            if (duration < 0) {
                duration = 0;
            }
            toast(mContext, msg, duration);
        }
    }

    public static void show(int resId, int duration) throws NullPointerException {

        if (duration < 0) {
            duration = 0;
        }
        toast(mContext, mContext.getResources().getString(resId), duration);
    }

    /**
     * 判断手机号码是否合理
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly eleven digits starting with 13, 15 or 18; after 15 any digit but 4 is
        // allowed, so "15412345678" fails.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
