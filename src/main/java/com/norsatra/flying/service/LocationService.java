/*
 * Bound service that owns one Baidu LocationClient: it is created in onCreate, handed out through
 * the binder and stopped in onDestroy. This service never calls start, so whoever binds must start
 * the client. Each fix the listener receives replaces the JSON stored under "location" in the
 * default Cache.
 */
package com.norsatra.flying.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.norsatra.flying.util.Cache;

/**
 * 定位服务:绑定后通过 ICommToLocation 交出 LocationClient,定位结果以 JSON 缓存在 "location"
 */
public class LocationService extends Service {
    private LocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The whole BDLocation is serialized, not only its coordinates.
                Cache.getDefault().put("location", new Gson().toJson(location));
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made per bind, but every binder returns the same client.
        return new LocationBinder();
    }

    @Override
    public void onDestroy() {
        mLocationClient.stop();
        super.onDestroy();
    }

    class LocationBinder extends Binder implements ICommToLocation {
        @Override
        public LocationClient getLocationClientInstance() {
            return mLocationClient;
        }
    }
}
