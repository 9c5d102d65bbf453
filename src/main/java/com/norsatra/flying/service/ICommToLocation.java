package com.norsatra.flying.service;

import com.baidu.location.LocationClient;

/**<p>
 * 服务与Service类通信
 * </p>
 */

public interface ICommToLocation {
    /**
     * 获取服务中定位的LocationClient
     */
    LocationClient getLocationClientInstance();
}
