package com.huawei.ott.module.dlna.callback;

/**
 * Reset callback
 * 
 */
public interface ResetCallback
{
    /**
     * Reset callback
     */
    void onReset();
}
