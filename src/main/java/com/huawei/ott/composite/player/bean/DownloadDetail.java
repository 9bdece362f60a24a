/*
 * Records one downloaded item: what was downloaded and how (type code, bitrate, codec, HD flag),
 * where it plays from, its CA settings, the timing of the download and its entitlement, and series
 * and recording fields. It is a plain mutable bean that Jackson reads with unknown JSON keys
 * ignored, and every getter returns exactly what the matching setter stored. DownloadTaskInfo
 * holds one of these per task, next to the raw download parameters and the content path.
 */
package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 下载相关数据bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadDetail
{
    /**
     * Integer codes stored in downloadType, though nothing here checks that a stored value is one
     * of these five.
     */
    public interface DownloadType
    {
        int VOD = 0;

        int SERIES = 1;

        int TVOD = 2;

        int NPVR = 3;

        int NPVR_SERIES = 4;
    }

    /**
     * This is an int here, whereas DownloadStartParam carries the bitrate as a String, so copying
     * between them needs a conversion.
     */
    private int bitrate;

    /** 该视频下载时的书签位置 */
    private String bookmarkTime;

    /**
     * The CABean carries its own caType, while this object's caType field is stored separately,
     * and nothing keeps the two in step.
     */
    private CABean caBean;

    private int caType;

    private String contentId;

    /**
     * Both download times are longs that read 0 until set, unlike bookmarkTime and
     * entitlementEndTime, which are strings that stay null until set.
     */
    private long downloadEndTime;

    /** 该视频下载的开始时间 */
    private long downloadStartTime;

    /** 下载的内容类型 */
    private int downloadType;

    /** 下载的内容授权到期时间 */
    private String entitlementEndTime;

    /**
     * episodeNo and seasonNo are ints that default to 0, so a non-series item and an unset number
     * look the same.
     */
    private int episodeNo;

    /**
     * The list reference is kept as passed in, not copied.
     */
    private List<String> hcsSlaveAddressList;

    /** 内容简介 */
    private String introduce;

    /**
     * The setter for this flag is setIsHD, while the getter is isHD.
     */
    private boolean isHD;

    private String mediaId;

    private String name;

    private String pageStatus;

    /**
     * parentId, parentPVRName and parentPosterUrl are separate fields from contentId, name and
     * posterUrl, and nothing links or copies them.
     */
    private String parentId;

    private String parentPVRName;

    private String parentPosterUrl;

    /** 播放物理地址 */
    private String playURL;

    /** 海报Url */
    private String posterUrl;

    private String profileId;

    private String pvrChannelName;

    /**
     * An int read as stored, and pvrStartTime and pvrDuration are kept independently, with no end
     * time derived from them.
     */
    private int pvrDuration;

    private String pvrFileId;

    private String pvrStartTime;

    private String pvrTask;

    /**
     * Kept as a string, so no numeric range is enforced.
     */
    private String score;

    private int seasonNo;

    private String subjectId;

    private String videoCodec;

    public int getBitrate()
    {
        return bitrate;
    }

    public String getBookmarkTime()
    {
        return bookmarkTime;
    }

    /**
     * Returns the stored reference itself, so changes to the returned CABean alter this detail's
     * CA data.
     */
    public CABean getCaBean()
    {
        return caBean;
    }

    public int getCaType()
    {
        return caType;
    }

    public String getContentId()
    {
        return contentId;
    }

    public long getDownloadEndTime()
    {
        return downloadEndTime;
    }

    public long getDownloadStartTime()
    {
        return downloadStartTime;
    }

    /**
     * Returns a raw int, which callers compare with the DownloadType codes, for example 3 for
     * NPVR.
     */
    public int getDownloadType()
    {
        return downloadType;
    }

    public String getEntitlementEndTime()
    {
        return entitlementEndTime;
    }

    public int getEpisodeNo()
    {
        return episodeNo;
    }

    public List<String> getHCSSlaveAddressList()
    {
        return hcsSlaveAddressList;
    }

    public String getIntroduce()
    {
        return introduce;
    }

    public String getMediaId()
    {
        return mediaId;
    }

    public String getName()
    {
        return name;
    }

    public String getPVRChannelName()
    {
        return pvrChannelName;
    }

    public int getPVRDuration()
    {
        return pvrDuration;
    }

    public String getPVRFileId()
    {
        return pvrFileId;
    }

    public String getPVRStartTime()
    {
        return pvrStartTime;
    }

    public String getPVRTask()
    {
        return pvrTask;
    }

    public String getPageStatus()
    {
        return pageStatus;
    }

    public String getParentId()
    {
        return parentId;
    }

    public String getParentPVRName()
    {
        return parentPVRName;
    }

    public String getParentPosterURL()
    {
        return parentPosterUrl;
    }

    public String getPlayURL()
    {
        return playURL;
    }

    public String getPosterURL()
    {
        return posterUrl;
    }

    public String getProfileId()
    {
        return profileId;
    }

    public String getScore()
    {
        return score;
    }

    public int getSeasonNo()
    {
        return seasonNo;
    }

    public String getSubjectId()
    {
        return subjectId;
    }

    public String getVideoCodec()
    {
        return videoCodec;
    }

    public boolean isHD()
    {
        return isHD;
    }

    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
    }

    public void setBookmarkTime(String bookmarkTime)
    {
        this.bookmarkTime = bookmarkTime;
    }

    public void setCaBean(CABean caBean)
    {
        this.caBean = caBean;
    }

    public void setCaType(int caType)
    {
        this.caType = caType;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setDownloadEndTime(long downloadEndTime)
    {
        this.downloadEndTime = downloadEndTime;
    }

    public void setDownloadStartTime(long downloadStartTime)
    {
        this.downloadStartTime = downloadStartTime;
    }

    public void setDownloadType(int downloadType)
    {
        this.downloadType = downloadType;
    }

    public void setEntitlementEndTime(String entitlementEndTime)
    {
        this.entitlementEndTime = entitlementEndTime;
    }

    public void setEpisodeNo(int episodeNo)
    {
        this.episodeNo = episodeNo;
    }

    public void setHCSSlaveAddressList(List<String> hcsSlaveAddressList)
    {
        this.hcsSlaveAddressList = hcsSlaveAddressList;
    }

    public void setIntroduce(String introduce)
    {
        this.introduce = introduce;
    }

    public void setIsHD(boolean isHD)
    {
        this.isHD = isHD;
    }

    public void setMediaId(String mediaId)
    {
        this.mediaId = mediaId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPVRChannelName(String PVRChannelName)
    {
        this.pvrChannelName = PVRChannelName;
    }

    public void setPVRDuration(int PVRDuration)
    {
        this.pvrDuration = PVRDuration;
    }

    public void setPVRFileId(String PVRFileId)
    {
        this.pvrFileId = PVRFileId;
    }

    public void setPVRStartTime(String PVRStartTime)
    {
        this.pvrStartTime = PVRStartTime;
    }

    public void setPVRTask(String PVRTask)
    {
        this.pvrTask = PVRTask;
    }

    public void setPageStatus(String pageStatus)
    {
        this.pageStatus = pageStatus;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public void setParentPVRName(String parentPVRName)
    {
        this.parentPVRName = parentPVRName;
    }

    public void setParentPosterURL(String parentPosterUrl)
    {
        this.parentPosterUrl = parentPosterUrl;
    }

    public void setPlayURL(String playURL)
    {
        this.playURL = playURL;
    }

    public void setPosterURL(String posterUrl)
    {
        this.posterUrl = posterUrl;
    }

    public void setProfileId(String profileId)
    {
        this.profileId = profileId;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public void setSeasonNo(int seasonNo)
    {
        this.seasonNo = seasonNo;
    }

    public void setSubjectId(String subjectId)
    {
        this.subjectId = subjectId;
    }

    public void setVideoCodec(String videoCodec)
    {
        this.videoCodec = videoCodec;
    }
}
