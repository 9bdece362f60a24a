package com.huawei.ott.module.dlna.remote;

import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;

/**
 * STB Offline Listener
 * 
 */
public interface StbOfflineListener
{
    /**
     * Gets called when STB goes offline
     * 
     * @param stb offline OTT STB Device
     */
    void onSTBOfflineCallbackRef(OTTSTBDevice stb);
}
