package com.huawei.ott.composite.player.callback;

/**
 * The bitrate is a boxed Integer, so implementations can receive null.
 */
public interface StatisticsListener
{
    void onDownload(String contentId, Integer bitrate);
    
}
