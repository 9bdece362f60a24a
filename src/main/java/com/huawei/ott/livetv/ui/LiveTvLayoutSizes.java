package com.huawei.ott.livetv.ui;

import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

/**
 * Live tv layout sizes, depending on whether the device is a pad.
 */
public interface LiveTvLayoutSizes
{
    /**
     * Pads use 13 for both sizes; other devices use 20 and 10.
     */
    int largeSize = DeviceInfo.isPad() ? 13 : 20;

    int smallSize = DeviceInfo.isPad() ? 13 : 10;
}
