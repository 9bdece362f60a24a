package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import com.huawei.ott.model.vsp.node.Rating;

/**
 * One recorded file from PVRTask's "files" list. Duration, bitrate, fileSize, times and offsets
 * are all Strings: parse them before doing arithmetic, and expect null when a key is missing.
 */
public class RecordFile extends ExtensionField
{
    @JsonProperty("fileID")
    private String fileID;

    @JsonProperty("mediaID")
    private String mediaID;

    @JsonProperty("definition")
    private String definition;

    @JsonProperty("storageType")
    private String storageType;

    @JsonProperty("diskID")
    private String diskID;

    @JsonProperty("status")
    private String status;

    @JsonProperty("failReason")
    private String failReason;

    @JsonProperty("duration")
    private String duration;

    @JsonProperty("beginTime")
    private String beginTime;

    @JsonProperty("endTime")
    private String endTime;

    @JsonProperty("beginOffset")
    private String beginOffset;

    @JsonProperty("endOffset")
    private String endOffset;

    @JsonProperty("canPlay")
    private String canPlay;

    @JsonProperty("bitrate")
    private String bitrate;

    @JsonProperty("fileSize")
    private String fileSize;

    /**
     * Public, unlike the other fields, so callers can read or replace it without the accessors;
     * getRating and setRating use this same field.
     */
    @JsonProperty("rating")
    public Rating rating;

    /**
     * Text values "SD", "HD", "4K", not the "0"/"1"/"2" codes in PVRTask.Definition; the same
     * definition never has equal strings in the two classes.
     */
    public interface Definition
    {
        String SD = "SD";
        String HD = "HD";
        String FOUR_K = "4K";
    }

    public interface StorageType
    {
        String CPVR = "CPVR";
        String NPVR = "NPVR";
        String MIXPVR = "MIXPVR";
    }

    /**
     * Includes RECORDED, which neither PVRTask.STATUS nor SinglePVRFilter.STATUS has; the other
     * values share the same strings.
     */
    public interface STATUS
    {
        String WAIT_RECORD = "WAIT_RECORD";
        String RECORDING = "RECORDING";
        String RECORDED = "RECORDED";
        String SUCCESS = "SUCCESS";
        String FAIL = "FAIL";
        String PART_SUCCESS = "PART_SUCCESS";
        String OTHER = "OTHER";
    }

    /**
     * canPlay holds one of these strings. A null or any other value matches neither, so test for
     * the value you need rather than for its opposite.
     */
    public interface CanPlay
    {
        String NO_PLAY = "0";
        String ALLOW_PLAY = "1";
    }

    /**
     * @return the beginOffset
     */
    public String getBeginOffset()
    {
        return beginOffset;
    }

    /**
     * @return the beginTime
     */
    public String getBeginTime()
    {
        return beginTime;
    }

    /**
     * @return the bitrate
     */
    public String getBitrate()
    {
        return bitrate;
    }

    /**
     * @return the canPlay
     */
    public String getCanPlay()
    {
        return canPlay;
    }

    /**
     * @return the definition
     */
    public String getDefinition()
    {
        return definition;
    }

    /**
     * @return the diskID
     */
    public String getDiskID()
    {
        return diskID;
    }

    /**
     * @return the duration
     */
    public String getDuration()
    {
        return duration;
    }

    /**
     * @return the endOffset
     */
    public String getEndOffset()
    {
        return endOffset;
    }

    /**
     * @return the endTime
     */
    public String getEndTime()
    {
        return endTime;
    }

    /**
     * @return the failReason
     */
    public String getFailReason()
    {
        return failReason;
    }

    /**
     * @return the fileId
     */
    public String getFileId()
    {
        return fileID;
    }

    /**
     * @return the fileSize
     */
    public String getFileSize()
    {
        return fileSize;
    }

    /**
     * @return the mediaId
     */
    public String getMediaId()
    {
        return mediaID;
    }

    /**
     * @return the rating
     */
    public Rating getRating()
    {
        return rating;
    }

    /**
     * @return the status
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * @return the storageType
     */
    public String getStorageType()
    {
        return storageType;
    }

    /**
     * @param beginReversalOffset
     *            the beginReversalOffset to set
     */
    public void setBeginOffset(String beginReversalOffset)
    {
        // The value goes into beginOffset, whatever the parameter is called.
        this.beginOffset = beginReversalOffset;
    }

    /**
     * @param beginTime
     *            the beginTime to set
     */
    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    /**
     * @param bitrate
     *            the bitrate to set
     */
    public void setBitrate(String bitrate)
    {
        this.bitrate = bitrate;
    }

    /**
     * @param canPlay
     *            the canPlay to set
     */
    public void setCanPlay(String canPlay)
    {
        this.canPlay = canPlay;
    }

    /**
     * @param definition
     *            the definition to set
     */
    public void setDefinition(String definition)
    {
        this.definition = definition;
    }

    /**
     * @param diskID
     *            the diskID to set
     */
    public void setDiskID(String diskID)
    {
        this.diskID = diskID;
    }

    /**
     * @param duration
     *            the duration to set
     */
    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    /**
     * @param endOffset
     *            the endOffset to set
     */
    public void setEndOffset(String endOffset)
    {
        this.endOffset = endOffset;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    /**
     * @param failReason
     *            the failReason to set
     */
    public void setFailReason(String failReason)
    {
        this.failReason = failReason;
    }

    /**
     * @param fileId
     *            the fileId to set
     */
    public void setFileId(String fileId)
    {
        this.fileID = fileId;
    }

    /**
     * @param fileSize
     *            the fileSize to set
     */
    public void setFileSize(String fileSize)
    {
        this.fileSize = fileSize;
    }

    /**
     * @param mediaId
     *            the mediaId to set
     */
    public void setMediaId(String mediaId)
    {
        this.mediaID = mediaId;
    }

    /**
     * @param rating
     *            the rating to set
     */
    public void setRating(Rating rating)
    {
        this.rating = rating;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * @param storageType
     *            the storageType to set
     */
    public void setStorageType(String storageType)
    {
        this.storageType = storageType;
    }

    @Override
    public String toString()
    {
        return "RecordFile{" +
            "fileID='" + fileID + '\'' +
            ", mediaID='" + mediaID + '\'' +
            ", definition='" + definition + '\'' +
            ", storageType='" + storageType + '\'' +
            ", diskID='" + diskID + '\'' +
            ", status='" + status + '\'' +
            ", failReason='" + failReason + '\'' +
            ", duration='" + duration + '\'' +
            ", beginTime='" + beginTime + '\'' +
            ", endTime='" + endTime + '\'' +
            ", beginOffset='" + beginOffset + '\'' +
            ", endOffset='" + endOffset + '\'' +
            ", canPlay='" + canPlay + '\'' +
            ", rating=" + rating +
            ",bitrate=" + bitrate +
            "fileSize" + fileSize +
            '}';
    }
}
