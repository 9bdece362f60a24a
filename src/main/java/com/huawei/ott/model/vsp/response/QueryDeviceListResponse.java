/*
 * Adds the Device nodes of the "deviceList" key to the inherited result, returned by the getter as
 * the stored list.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Device;
import java.util.List;

/**
 * QueryDeviceListResponse
 */
public class QueryDeviceListResponse extends ResultResponse {

    @JsonProperty("deviceList")
    private List<Device> deviceList;

    public List<Device> getDeviceList() {
        return deviceList;
    }
}
