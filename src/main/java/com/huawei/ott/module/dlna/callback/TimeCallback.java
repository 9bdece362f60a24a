package com.huawei.ott.module.dlna.callback;

/**
 * Callback used to tick
 * 
 */
public interface TimeCallback
{
    /**
     * Used to tick
     * 
     * @param seconds time value of the tick
     */
    void onTick(long seconds);
}
