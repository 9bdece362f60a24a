package com.huawei.ott.sdk.access.dispatch;

/**
 * Holds back the answer of a profile change (language or profile switch) until the channel cache and the heartbeat have reloaded.
 */
final class ModifyProfileDelayCallback extends DelayCallback
{
    private static final ModifyProfileDelayCallback INSTANCE = new ModifyProfileDelayCallback();

    private ModifyProfileDelayCallback()
    {
    }

    static ModifyProfileDelayCallback getInstance()
    {
        return INSTANCE;
    }
}
