/*
 * Carries one ad as bound by Jackson from the JSON keys named in @JsonProperty, with plain getters
 * and setters and no checks on the values. The nested interfaces hold the codes for assetType,
 * offsetType, videoStyle and skip; transparent has only its 0/1 field comment. The media files
 * come as lists of PicUrlItem and VideoUrlItem, and toString masks ids and URLs before printing.
 */
package com.huawei.ott.model.ads.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.util.List;

/**
 * 广告对象
 */
public class AdsItem extends ExtensionField
{
    /**
     * 广告唯一标识
     */
    @JsonProperty("advId")
    private String         advId;

    /**
     * 内容标识
     */
    @JsonProperty("contentId")
    private String         contentId;

    /**
     * 广告资源内容类型
     */
    @JsonProperty("assetType")
    private long           assetType;

    /**
     * 目标URL
     */
    @JsonProperty("href")
    private String         href;

    /**
     * 广告内容
     */
    @JsonProperty("context")
    private String         context;

    /**
     * 偏移类型 0:相对偏移;1:绝对偏移
     */
    @JsonProperty("offsetType")
    private long           offsetType;

    /**
     * 广告出现时间的偏移量
     */
    @JsonProperty("offset")
    private long           offset;

    /**
     * 显示时长
     */
    @JsonProperty("duration")
    private long           duration;

    /**
     * 广告显示的次数
     */
    @JsonProperty("displayTimes")
    private long           displayTimes;

    /**
     * 广告两次显示的时间间隔
     */
    @JsonProperty("interval")
    private long           interval;

    /**
     * 是否透明 0:否;1:是
     */
    @JsonProperty("transparent")
    private long           transparent;

    /**
     * 视频广告时,适配屏幕策略
     */
    @JsonProperty("videoStyle")
    private long           videoStyle;

    /**
     * 是否可跳过
     */
    @JsonProperty("skip")
    private long           skip;

    /**
     * 跳转链接
     */
    @JsonProperty("clickUrl")
    private String         clickUrl;

    /**
     * 展示链接
     */
    @JsonProperty("showUrl")
    private String         showUrl;

    /**
     * 图片素材文件信息
     */
    @JsonProperty("picUrlItem")
    private List<PicUrlItem> picUrlItems;

    /**
     * 视频素材文件信息
     */
    @JsonProperty("videoUrlItem")
    private List<VideoUrlItem> videoUrlItems;


    /**
     * Codes held in assetType; values outside 1 to 5 have no name here, and nothing rejects them.
     */
    public interface AssertType
    {
        /**
         * 图片
         */
        long PICTURE = 1;
        /**
         * 文字
         */
        long TEXT = 2;
        /**
         * 视频
         */
        long VIDEO = 3;
        /**
         * WEB页面
         */
        long WEB_PAGE = 4;
        /**
         * 压缩包
         */
        long ZIP = 5;
    }

    /**
     * Codes for offsetType; a missing key leaves the long at 0, which reads as RELATIVE.
     */
    public interface OffsetType
    {
        /**
         * 相对偏移;相对视频/直播出现的时间
         */
        long RELATIVE = 0;
        /**
         * 绝对偏移,相对0秒绝对时间出现
         */
        long ABSOLUTE = 1;
    }

    /**
     * Codes for videoStyle; as with the other long fields, an absent key gives 0, which reads as
     * FILL.
     */
    public interface VideoStyle
    {
        /**
         * 填充满
         */
        long FILL = 0;
        /**
         * 替换填充
         */
        long REPLACE = 1;
    }

    /**
     * Codes for skip; an absent key gives 0, which reads as NO.
     */
    public interface Skip
    {
        /**
         * 否
         */
        long NO = 0;
        /**
         * 是
         */
        long YES = 1;
    }

    public String getAdvId()
    {
        return advId;
    }

    /**
     * Compare against AssertType, not VideoUrlItem.FileFormat; the two code sets overlap in value
     * but not in meaning.
     */
    public long getAssetType()
    {
        return assetType;
    }

    public String getClickUrl()
    {
        return clickUrl;
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getContext()
    {
        return context;
    }

    /**
     * Read together with getInterval: the number of showings and the gap between them. This class
     * fixes no unit for either.
     */
    public long getDisplayTimes()
    {
        return displayTimes;
    }

    public long getDuration()
    {
        return duration;
    }

    public String getHref()
    {
        return href;
    }

    public long getInterval()
    {
        return interval;
    }

    /**
     * Whether this is measured from playback start or from zero depends on getOffsetType, so read
     * both together.
     */
    public long getOffset()
    {
        return offset;
    }

    public long getOffsetType()
    {
        return offsetType;
    }

    /**
     * Returns the stored list itself, which is null when the JSON had no picUrlItem key.
     */
    public List<PicUrlItem> getPicUrlItems()
    {
        return picUrlItems;
    }

    public String getShowUrl()
    {
        return showUrl;
    }

    /**
     * Compare with Skip.YES; any other value, including the 0 from a missing key, is not that
     * code.
     */
    public long getSkip()
    {
        return skip;
    }

    /**
     * Per the field comment, 1 means transparent and 0 means not; no constant set exists for it.
     */
    public long getTransparent()
    {
        return transparent;
    }

    public long getVideoStyle()
    {
        return videoStyle;
    }

    /**
     * Bound from the singular key videoUrlItem; null when that key is absent.
     */
    public List<VideoUrlItem> getVideoUrlItems()
    {
        return videoUrlItems;
    }

    public void setAdvId(String advId)
    {
        this.advId = advId;
    }

    public void setAssetType(long assetType)
    {
        this.assetType = assetType;
    }

    public void setClickUrl(String clickUrl)
    {
        this.clickUrl = clickUrl;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setContext(String context)
    {
        this.context = context;
    }

    public void setDisplayTimes(long displayTimes)
    {
        this.displayTimes = displayTimes;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setHref(String href)
    {
        this.href = href;
    }

    public void setInterval(long interval)
    {
        this.interval = interval;
    }

    public void setOffset(long offset)
    {
        this.offset = offset;
    }

    public void setOffsetType(long offsetType)
    {
        this.offsetType = offsetType;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show through the
     * getter.
     */
    public void setPicUrlItems(List<PicUrlItem> picUrlItems)
    {
        this.picUrlItems = picUrlItems;
    }

    public void setShowUrl(String showUrl)
    {
        this.showUrl = showUrl;
    }

    public void setSkip(long skip)
    {
        this.skip = skip;
    }

    public void setTransparent(long transparent)
    {
        this.transparent = transparent;
    }

    public void setVideoStyle(long videoStyle)
    {
        this.videoStyle = videoStyle;
    }

    public void setVideoUrlItems(List<VideoUrlItem> videoUrlItems)
    {
        this.videoUrlItems = videoUrlItems;
    }

    /**
     * advId and contentId go through OTTAnonymize.password and the three URL fields through
     * OTTAnonymize.url. context and the numbers print as they are, and each list prints through
     * its items' own toString, which masks advURL too.
     */
    @Override
    public String toString()
    {
        return "AdsItem{" +
                "advId='" + OTTAnonymize.password(advId) + '\'' +
                ", contentId='" + OTTAnonymize.password(contentId) + '\'' +
                ", assetType=" + assetType +
                ", href='" + OTTAnonymize.url(href) + '\'' +
                ", context='" + context + '\'' +
                ", offsetType=" + offsetType +
                ", offset=" + offset +
                ", duration=" + duration +
                ", displayTimes=" + displayTimes +
                ", interval=" + interval +
                ", transparent=" + transparent +
                ", videoStyle=" + videoStyle +
                ", skip=" + skip +
                ", clickUrl='" + OTTAnonymize.url(clickUrl) + '\'' +
                ", showUrl='" + OTTAnonymize.url(showUrl) + '\'' +
                ", picUrlItems=" + picUrlItems +
                ", videoUrlItems=" + videoUrlItems +
                '}';
    }
}
