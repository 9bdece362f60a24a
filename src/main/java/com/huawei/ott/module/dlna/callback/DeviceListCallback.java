package com.huawei.ott.module.dlna.callback;

import com.huawei.ott.model.vsp.response.QueryDeviceListResponse;

/**
 * Callback used for loading the device list
 * 
 */
public interface DeviceListCallback
{
    /**
     * onDeviceListLoaded
     * 
     * @param response QueryDeviceListResponse
     */
    void onDeviceListLoaded(QueryDeviceListResponse response);

    /**
     * onDeviceListError
     */
    void onDeviceListError();
}
