/*
 * A broadcast receiver type whose onReceive does nothing with the context or intent it is given.
 */
package com.norsatra.flying.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**<p>
 *      广播定位监听
 * </p>
 */

public class LocationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
