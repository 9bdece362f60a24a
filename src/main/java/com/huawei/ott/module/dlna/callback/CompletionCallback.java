package com.huawei.ott.module.dlna.callback;

/**
 * Callback used for remote completion
 * 
 */
public interface CompletionCallback
{
    /**
     * Gets called when complete
     */
    void onComplete();
}
