/*
 * Holds one preview record: a channel, a preview count, a start time and a subscriber id. The
 * subscriber id is kept only in encrypted form, through OTTMemorySecurity.
 */
package com.huawei.ott.module.player.cache;

import com.huawei.ott.sdk.security.OTTMemorySecurity;

public class PreviewHistory
{
    private String channelId;
    private int previewCount;
    private long startTime;
    /**
     * Encrypted value: the setter encrypts it and the getter decrypts it on every call.
     */
    private String subscriberId;

    public String getChannelId()
    {
        return channelId;
    }

    public int getPreviewCount()
    {
        return previewCount;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public String getSubscriberId()
    {
        return OTTMemorySecurity.decrypt(subscriberId);
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public void setPreviewCount(int previewCount)
    {
        this.previewCount = previewCount;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public void setSubscriberId(String subscriberId)
    {
        this.subscriberId = OTTMemorySecurity.encrypt(subscriberId);
    }

}
