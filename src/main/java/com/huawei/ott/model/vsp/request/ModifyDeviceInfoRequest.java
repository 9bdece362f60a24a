/*
 * Wraps a single Device under the JSON key device for a device-update call. The constructor and
 * the chained setter both replace the whole reference, and toString embeds Device's own toString
 * output, or the text null when no device is set.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Device;

public class ModifyDeviceInfoRequest extends BaseRequest {

    /** The information of device. */
    @JsonProperty(value = "device")
    private Device device;

    public ModifyDeviceInfoRequest() {
        // Empty implementation.
    }

    public ModifyDeviceInfoRequest(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public ModifyDeviceInfoRequest setDevice(Device device) {
        this.device = device;
        return this;
    }

    @Override
    public String toString() {
        return "ModifyDeviceInfoRequest{" +
                "device=" + device +
                '}';
    }
}
