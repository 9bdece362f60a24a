/*
 * Wraps one search result whose contentType string says which kind of item it is. It has separate
 * fields for a VOD, a channel, a subject and a playbill, plus the user's rating tendency.
 * getChannel and getVOD log an error code when their field is null (38031 and 38022 respectively)
 * and still return the null. The subject and playbill getters return their fields without checks.
 * toString prints every wrapped object through its own toString.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * 检索结果内容
 */
public class Content extends Metadata
{
    /**
     * Tag passed to DebugLog for both missing-field reports.
     */
    private static final String TAG = Content.class.getSimpleName();

    /**
     * 内容类型
     * @see ContentType
     */
    @JsonProperty("contentType")
    private String contentType;

    /**
     * 视频点播节目
     */
    @JsonProperty("VOD")
    private VOD vod;

    /**
     * 视频直播频道
     */
    @JsonProperty("channel")
    private Channel channel;

    /**
     * 视频点播节目单
     */
    @JsonProperty("subject")
    private Subject subject;

    /**
     * 视频直播节目
     */
    @JsonProperty("playbill")
    private Playbill playbill;

    /**
     * 用户对内容评分情况
     */
    @JsonProperty("tendency")
    private String tendency;

    public Channel getChannel()
    {
        // Logs on every call while channel is null, so repeated reads of a result with no channel
        // produce repeated log lines.
        if (this.channel == null)
        {
            DebugLog.error(TAG, "[ERROR_CODE]",
                ErrorCode.findError("MSA", "MSA", "38031").toString());
        }

        return channel;
    }

    public String getContentType()
    {
        return contentType;
    }

    public Playbill getPlaybill()
    {
        return playbill;
    }

    public Subject getSubject()
    {
        return subject;
    }

    public String getTendency()
    {
        return this.tendency;
    }

    public VOD getVOD()
    {
        // Same pattern as getChannel but with code 38022. Nothing checks that contentType matches
        // the field being read.
        if (this.vod == null)
        {
            DebugLog.error(TAG, "[ERROR_CODE]",
                ErrorCode.findError("MSA", "MSA", "38022").toString());
        }

        return vod;
    }

    public void setChannel(Channel channel)
    {
        this.channel = channel;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setPlaybill(Playbill playbill)
    {
        this.playbill = playbill;
    }

    public void setSubject(Subject subject)
    {
        this.subject = subject;
    }

    public void setTendency(String tendency)
    {
        this.tendency = tendency;
    }

    public void setVOD(VOD vod)
    {
        this.vod = vod;
    }

    @Override
    public String toString()
    {
        return "Content{"
                + "contentType='" + this.contentType + '\''
                + ", vod=" + this.vod
                + ", channel=" + this.channel
                + ", subject=" + this.subject
                + ", playbill=" + this.playbill
                + ", tendency=" + this.tendency
                + '}';
    }

    /**
     * Wire values for contentType. They are plain strings, so comparisons need equals rather than
     * ==.
     */
    public interface ContentType
    {
        /**
         * 视频点播
         */
        String VIDEO_VOD = "VIDEO_VOD";

        /**
         * 音频点播
         */
        String AUDIO_VOD = "AUDIO_VOD";

        /**
         * 视频直播
         */
        String VIDEO_CHANNEL = "VIDEO_CHANNEL";

        /**
         * 音频直播
         */
        String AUDIO_CHANNEL = "AUDIO_CHANNEL";

        /**
         * 点播节目单
         */
        String SUBJECT = "SUBJECT";

        /**
         * 直播节目
         */
        String PROGRAM = "PROGRAM";
    }
}
