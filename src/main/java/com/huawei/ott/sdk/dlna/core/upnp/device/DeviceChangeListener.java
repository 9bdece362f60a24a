package com.huawei.ott.sdk.dlna.core.upnp.device;

import com.huawei.ott.sdk.dlna.core.upnp.Device;

/**
 * Told by the control point when a device is found (its description read) or is gone (byebye,
 * or not seen again within its max-age).
 */
public interface DeviceChangeListener
{
    void deviceAdded(Device device);

    void deviceRemoved(Device device);
}
