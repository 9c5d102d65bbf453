/*
 * Takes the binder given when a location service is bound and casts it to ICommToLocation. It
 * keeps the result and posts it on the default EventBus, so subscribers get the LocationClient
 * accessor directly.
 */
package com.norsatra.flying.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

/**<p>
 *      服务绑定类
 * </p>
 */

public class LocServiceConnection implements ServiceConnection {
    private ICommToLocation commToLocation;
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The bound service's binder must implement ICommToLocation, or this cast throws
        // ClassCastException.
        commToLocation = (ICommToLocation) service;
        EventBus.getDefault().post(commToLocation);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public ICommToLocation getCommToLocation() {
        return commToLocation;
    }
}
