package com.huawei.ott.module.dlna.remote;

import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;

/**
 * Listener that gets called when a device is selected
 * 
 */
public interface DeviceSelectListener
{
    /**
     * Gets called when a STB is selected
     * 
     * @param stb current selected STB
     */
    void onStbSelected(OTTSTBDevice stb);

    /**
     * Gets called when a Secondary device is selected
     * 
     * @param dev current selected device
     */
    void onDeviceSelected(Device dev);
}
