package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's LocationClient (a device service, not rebuilt): start() reports the last
 * position that Android's LocationManager knows to the registered listeners.
 */
public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location known = null;
        for (String provider : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (known == null || l.getTime() > known.getTime())) known = l;
        }
        if (known == null) return;
        BDLocation location = new BDLocation();
        location.setLatitude(known.getLatitude());
        location.setLongitude(known.getLongitude());
        for (BDLocationListener listener : mListeners) {
            listener.onReceiveLocation(location);
        }
    }

    /** Nothing keeps running between reports, so there is nothing to stop. */
    public void stop() {
    }
}
