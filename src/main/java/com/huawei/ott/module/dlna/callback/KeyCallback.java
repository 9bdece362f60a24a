package com.huawei.ott.module.dlna.callback;

/**
 * Callback used for inserting remote key events
 * 
 */
public interface KeyCallback
{
    /**
     * Used to send remote key to softclient
     * 
     * @param key Control key value
     * @param firstScroll isFirstScroll
     */
    void onKeyEvent(int key, boolean firstScroll);

}
