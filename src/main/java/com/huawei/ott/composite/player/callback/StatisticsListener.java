package com.huawei.ott.composite.player.callback;

/**
 * The flag is a boxed Integer, so implementations can receive null.
 */
public interface StatisticsListener
{
    void reportStatistic(String subServiceName, Integer subServiceFlag);
    
}
