/*
 * Holds the mutable state of one token bucket: how many tokens are left and the time, in whole
 * seconds, from which refilling is counted. OTTNetTokenBucket keeps one of these per URL and reads
 * and updates both fields while holding its lock.
 */
package com.huawei.ott.sdk.network.tokenbucket;

/**
 * 网络令牌
 */
public class OTTNetToken {
    private int activeNumber = 0;      //可用的令牌数目
    private long lastFetchTime = 0;    //最近一次取令牌的时间
    
    public int getActiveNumber() {
        return activeNumber;
    }
    
    public long getLastFetchTime() {
        return lastFetchTime;
    }
    
    public void setActiveNumber(int activeNumber) {
        this.activeNumber = activeNumber;
    }
    
    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }
    
    @Override
    public String toString() {
        return "OTTNetToken{" +
                "activeNumber=" + activeNumber +
                ", lastFetchTime=" + lastFetchTime +
                '}';
    }
}
