package com.huawei.ott.sdk.access.dispatch;

/**
 * Holds back the answer of a recording change until the PVR cache has reloaded.
 */
final class UpdatePVRDelayCallback extends DelayCallback
{
    private static final UpdatePVRDelayCallback INSTANCE = new UpdatePVRDelayCallback();

    private UpdatePVRDelayCallback()
    {
    }

    static UpdatePVRDelayCallback getInstance()
    {
        return INSTANCE;
    }
}
