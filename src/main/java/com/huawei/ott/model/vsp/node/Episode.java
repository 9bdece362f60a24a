/*
 * Links one VOD program to its episode number string. getVOD logs error code 38022 when the VOD is
 * null and still returns it. The episode number getter has no check.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Episode
 */
public class Episode extends Metadata
{
    /**
     * Tag under which the missing-VOD error is logged.
     */
    private static final String TAG = Episode.class.getSimpleName();

    /**
     * 视频点播节目
     */
    @JsonProperty("VOD")
    private VOD vod;

    /**
     * 剧集号
     */
    @JsonProperty("sitcomNO")
    private String sitcomNo;

    public String getSitcomNo()
    {
        return sitcomNo;
    }

    public VOD getVOD()
    {
        // Logs on every call while vod is null; callers must still handle the null result.
        if (this.vod == null)
        {
            DebugLog.error(TAG, "[ERROR_CODE]",
                ErrorCode.findError("MSA", "MSA", "38022").toString());
        }

        return vod;
    }

    public void setSitcomNo(String sitcomNo)
    {
        this.sitcomNo = sitcomNo;
    }

    public void setVOD(VOD vod)
    {
        this.vod = vod;
    }

    @Override
    public String toString()
    {
        return "Episode{"
                + "vod=" + this.vod
                + ", sitcomNo='" + this.sitcomNo + '\''
                + '}';
    }
}
