/*
 * Describes a channel together with the programs around a point in its schedule: a list before it,
 * a single current program and a list after it, all read from JSON. Only the channel detail getter
 * checks its value; it logs error code 38031 when the detail is null and still returns it. The
 * program getters return whatever was set, including null. toString prints every field through its
 * own toString.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * ChannelPlaybillContext
 */
public class ChannelPlaybillContext extends Metadata
{
    /**
     * Tag under which the missing-channel error is logged.
     */
    private static final String TAG = ChannelPlaybillContext.class.getSimpleName();

    /**
     * Channel
     */
    @JsonProperty("channelDetail")
    private ChannelDetail channelDetail;

    /**
     * Previous n program list
     */
    @JsonProperty("prePlaybillLites")
    List<PlaybillLite> prePlaybillLiteList;

    /**
     * Current program
     */
    @JsonProperty("currentPlaybillLite")
    private PlaybillLite currentPlaybillLite;

    /**
     * Next n program list
     */
    @JsonProperty("nextPlaybillLites")
    List<PlaybillLite> nextPlaybillLiteList;

    public ChannelDetail getChannelDetail()
    {
        // The check only logs, so callers get null back and must handle it.
        if (this.channelDetail == null)
        {
            DebugLog.error(TAG, "[ERROR_CODE]",
                ErrorCode.findError("MSA", "MSA", "38031").toString());
        }

        return this.channelDetail;
    }

    /**
     * Returns the current program as stored, with no null check, unlike getChannelDetail.
     */
    public PlaybillLite getCurrentPlaybillLite()
    {
        return this.currentPlaybillLite;
    }

    /**
     * Neither list getter checks ordering or overlap between entries, so the lists come back
     * exactly as stored.
     */
    public List<PlaybillLite> getNextPlaybillLiteList()
    {
        return this.nextPlaybillLiteList;
    }

    public List<PlaybillLite> getPrePlaybillLiteList()
    {
        return this.prePlaybillLiteList;
    }

    public void setChannelDetail(ChannelDetail channelDetail)
    {
        this.channelDetail = channelDetail;
    }

    public void setCurrentPlaybillLite(PlaybillLite currentPlaybillLite)
    {
        this.currentPlaybillLite = currentPlaybillLite;
    }

    public void setNextPlaybillLiteList(List<PlaybillLite> nextPlaybillLiteList)
    {
        this.nextPlaybillLiteList = nextPlaybillLiteList;
    }

    public void setPrePlaybillLiteList(List<PlaybillLite> prePlaybillLiteList)
    {
        this.prePlaybillLiteList = prePlaybillLiteList;
    }

    @Override
    public String toString()
    {
        return "ChannelPlaybillContext{"
                + "channelDetail=" + this.channelDetail
                + ", prePlaybillLiteList=" + this.prePlaybillLiteList
                + ", currentPlaybillLite=" + this.currentPlaybillLite
                + ", nextPlaybillLiteList=" + this.nextPlaybillLiteList
                + '}';
    }
}
