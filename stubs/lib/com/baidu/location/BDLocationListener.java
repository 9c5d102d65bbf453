package com.baidu.location;

/**
 * Stand-in for Baidu location's listener (a device service, not rebuilt).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
