package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.security.OTTMemorySecurity;

import java.util.List;

public class PVRTask extends ExtensionField
{
    @JsonProperty("ID")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("channelID")
    private String channelId;

    @JsonProperty("storageType")
    private String storageType;

    /** Kept encrypted in memory; see the accessors. */
    @JsonProperty("destDeviceID")
    private String destDeviceId;

    @JsonProperty("cpvrMediaID")
    private String cpvrMediaId;

    @JsonProperty("npvrMediaID")
    private String npvrMediaId;

    @JsonProperty("policyType")
    private String policyType;

    @JsonProperty("status")
    private String status;

    @JsonProperty("failReason")
    private String failReason;

    @JsonProperty("duration")
    private String duration;

    /**
     * Holds codes from Definition ("0", "1", "2"), not the "SD"/"HD"/"4K" text that RecordFile
     * uses for its single definition value, so moving a value between the two classes needs an
     * explicit mapping.
     */
    @JsonProperty("definition")
    private List<String> definition;

    @JsonProperty("canPlay")
    private String canPlay;

    @JsonProperty("rating")
    private Rating rating;

    @JsonProperty("parentPlanID")
    private String parentPlanID;

    @JsonProperty("files")
    private List<RecordFile> fileList;

    @JsonProperty("startTime")
    private String startTime;

    @JsonProperty("endTime")
    private String endTime;

    @JsonProperty("playbillID")
    private String playbillId;

    @JsonProperty("beginOffset")
    private String beginOffset;

    @JsonProperty("endOffset")
    private String endOffset;

    @JsonProperty("playbill")
    private Playbill playbill;

    /**
     * Same type as this class, so tasks can nest; toString prints the child through its own
     * toString, adding one nested level per child.
     */
    @JsonProperty("childPVR")
    private PVRTask childPVR;

    @JsonProperty("childPVRIDs")
    private List<String> childPVRIDs;

    @JsonProperty("customizedProperty")
    private CustomizedProperty customizedProperty;

    /**
     * Takes the IsOverDue values "0" or "1"; the field is spelled isOverDue while the JSON key and
     * accessors use isOverdue.
     */
    @JsonProperty("isOverdue")
    private String isOverDue;

    /**
     * The only primitive field: a missing key leaves it at 0, so 0 cannot be told apart from
     * absent.
     */
    @JsonProperty("timeMode")
    private int timeMode;

    @JsonProperty("seriesID")
    private String seriesId;

    @JsonProperty("days")
    private List<String> days;

    @JsonProperty("beginDayTime")
    private String beginDayTime;

    @JsonProperty("endDayTime")
    private String endDayTime;

    @JsonProperty("effectiveDate")
    private String effectiveDate;

    /**
     * May hold ExpireDate.NEVER_EXPIRE ("-1") instead of a date, so check for that before parsing
     * it as a date.
     */
    @JsonProperty("expireDate")
    private String expireDate;

    @JsonProperty("selectedSubNum")
    private String selectedSubNum;

    @JsonProperty("selectedSeasonNum")
    private String selectedSeasonNum;


    /**
     * Values of the status field. RecordFile.STATUS also has RECORDED, which this set lacks, so a
     * file status does not always have a task status with the same string.
     */
    public interface STATUS
    {
        String WAIT_RECORD = "WAIT_RECORD";
        String RECORDING = "RECORDING";
        String SUCCESS = "SUCCESS";
        String FAIL = "FAIL";
        String PART_SUCCESS = "PART_SUCCESS";
        String OTHER = "OTHER";
    }

    public interface Definition
    {
        String SD = "0";
        String HD = "1";
        String FOUR_K = "2";
    }

    public interface StorageType
    {
        String CPVR = "CPVR";
        String NPVR = "NPVR";
        String MIXPVR = "MIXPVR";
    }

    /**
     * This interface has the same name as the policyType field. In an expression inside PVRTask
     * the field wins, so a bare policyType.TIME would be read as a member of the String field and
     * will not compile; write PVRTask.policyType.TIME instead. Outside the class it resolves as
     * usual. The strings match SinglePVRFilter.PolicyType.
     */
    public interface policyType
    {
        String TIME = "TimeBased";
        String PLAYBILL = "PlaybillBased";
        String PERIOD = "Period";
        String SERIES = "Series";
    }

    /**
     * Values of isOverDue. PeriodicPVRFilter.IsOverdue also has "-1" (ALL), which exists only on
     * the filter side.
     */
    public interface IsOverDue
    {
        String NOT_OVERDUE = "0";
        String OVERDUE = "1";
    }

    /**
     * Sentinel stored in expireDate in place of a date string.
     */
    public interface ExpireDate
    {
        String NEVER_EXPIRE = "-1";
    }

    /**
     * @return the beginDayTime
     */
    public String getBeginDayTime()
    {
        return beginDayTime;
    }

    /**
     * @return the beginOffset
     */
    public String getBeginOffset()
    {
        return beginOffset;
    }

    /**
     * @return the canPlay
     */
    public String getCanPlay()
    {
        return canPlay;
    }

    /**
     * @return the channelId
     */
    public String getChannelId()
    {
        return channelId;
    }

    /**
     * @return the childPVR
     */
    public PVRTask getChildPVR()
    {
        return childPVR;
    }

    /**
     * @return the childPVRIds
     */
    public List<String> getChildPVRIds()
    {
        // Returns the stored list itself, with no copy, so changes the caller makes show up in
        // this task; the same holds for the other list getters and setters.
        return childPVRIDs;
    }

    /**
     * @return the cpvrMediaId
     */
    public String getCpvrMediaId()
    {
        return cpvrMediaId;
    }

    /**
     * @return the customizedProperty
     */
    public CustomizedProperty getCustomizedProperty()
    {
        return customizedProperty;
    }

    /**
     * @return the days
     */
    public List<String> getDays()
    {
        return days;
    }

    /**
     * @return the definition
     */
    public List<String> getDefinition()
    {
        return definition;
    }

    /**
     * @return the destDeviceId
     */
    public String getDestDeviceId()
    {
        // Decrypts on every call; the result is only the plain ID when the field was filled
        // through setDestDeviceId.
        return OTTMemorySecurity.decrypt(destDeviceId);
    }

    /**
     * @return the duration
     */
    public String getDuration()
    {
        return duration;
    }

    /**
     * @return the effectiveDate
     */
    public String getEffectiveDate()
    {
        return effectiveDate;
    }

    /**
     * @return the endDayTime
     */
    public String getEndDayTime()
    {
        return endDayTime;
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
     * @return the expireDate
     */
    public String getExpireDate()
    {
        return expireDate;
    }

    /**
     * @return the failReason
     */
    public String getFailReason()
    {
        return failReason;
    }

    /**
     * @return the fileList
     */
    public List<RecordFile> getFileList()
    {
        return fileList;
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * @return the isOverdue
     */
    public String getIsOverdue()
    {
        return isOverDue;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the npvrMediaId
     */
    public String getNpvrMediaId()
    {
        return npvrMediaId;
    }

    /**
     * @return the parentPlanID
     */
    public String getParentPlanID()
    {
        return parentPlanID;
    }

    /**
     * @return the playbill
     */
    public Playbill getPlaybill()
    {
        return playbill;
    }

    /**
     * @return the playbillId
     */
    public String getPlaybillId()
    {
        return playbillId;
    }

    /**
     * @return the policyType
     */
    public String getPolicyType()
    {
        return policyType;
    }

    /**
     * @return the rating
     */
    public Rating getRating()
    {
        return rating;
    }

    /**
     * @return the selectedSeasonNum
     */
    public String getSelectedSeasonNum()
    {
        return selectedSeasonNum;
    }

    /**
     * @return the selectedSubNum
     */
    public String getSelectedSubNum()
    {
        return selectedSubNum;
    }

    /**
     * @return the seriesId
     */
    public String getSeriesId()
    {
        return seriesId;
    }

    /**
     * @return the startTime
     */
    public String getStartTime()
    {
        return startTime;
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
     * @return the timeMode
     */
    public int getTimeMode()
    {
        return timeMode;
    }

    /**
     * @param beginDayTime
     *            the beginDayTime to set
     */
    public void setBeginDayTime(String beginDayTime)
    {
        this.beginDayTime = beginDayTime;
    }

    /**
     * @param beginOffset
     *            the beginOffset to set
     */
    public void setBeginOffset(String beginOffset)
    {
        this.beginOffset = beginOffset;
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
     * @param channelId
     *            the channelId to set
     */
    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    /**
     * @param childPVR
     *            the childPVR to set
     */
    public void setChildPVR(PVRTask childPVR)
    {
        this.childPVR = childPVR;
    }

    /**
     * @param childPVRIds
     *            the childPVRIds to set
     */
    public void setChildPVRIds(List<String> childPVRIds)
    {
        this.childPVRIDs = childPVRIds;
    }

    /**
     * @param cpvrMediaId
     *            the cpvrMediaId to set
     */
    public void setCpvrMediaId(String cpvrMediaId)
    {
        this.cpvrMediaId = cpvrMediaId;
    }

    /**
     * @param customizedProperty
     *            the customizedProperty to set
     */
    public void setCustomizedProperty(CustomizedProperty customizedProperty)
    {
        this.customizedProperty = customizedProperty;
    }

    /**
     * @param days
     *            the days to set
     */
    public void setDays(List<String> days)
    {
        this.days = days;
    }

    /**
     * @param definition
     *            the definition to set
     */
    public void setDefinition(List<String> definition)
    {
        this.definition = definition;
    }

    /**
     * @param destDeviceId
     *            the destDeviceId to set
     */
    public void setDestDeviceId(String destDeviceId)
    {
        // Encrypts before storing, so the field holds the plain device ID only if it is written
        // some other way than through this setter.
        this.destDeviceId = OTTMemorySecurity.encrypt(destDeviceId);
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
     * @param effectiveDate
     *            the effectiveDate to set
     */
    public void setEffectiveDate(String effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }

    /**
     * @param endDayTime
     *            the endDayTime to set
     */
    public void setEndDayTime(String endDayTime)
    {
        this.endDayTime = endDayTime;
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
     * @param expireDate
     *            the expireDate to set
     */
    public void setExpireDate(String expireDate)
    {
        this.expireDate = expireDate;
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
     * @param fileList
     *            the fileList to set
     */
    public void setFileList(List<RecordFile> fileList)
    {
        this.fileList = fileList;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @param isOverdue
     *            the isOverdue to set
     */
    public void setIsOverdue(String isOverdue)
    {
        this.isOverDue = isOverdue;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param npvrMediaId
     *            the npvrMediaId to set
     */
    public void setNpvrMediaId(String npvrMediaId)
    {
        this.npvrMediaId = npvrMediaId;
    }

    /**
     * @param parentPlanID
     *            the parentPlanID to set
     */
    public void setParentPlanID(String parentPlanID)
    {
        this.parentPlanID = parentPlanID;
    }

    /**
     * @param playbill
     *            the playbill to set
     */
    public void setPlaybill(Playbill playbill)
    {
        this.playbill = playbill;
    }

    /**
     * @param playbillId
     *            the playbillId to set
     */
    public void setPlaybillId(String playbillId)
    {
        this.playbillId = playbillId;
    }

    /**
     * @param policyType
     *            the policyType to set
     */
    public void setPolicyType(String policyType)
    {
        this.policyType = policyType;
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
     * @param selectedSeasonNum
     *            the selectedSeasonNum to set
     */
    public void setSelectedSeasonNum(String selectedSeasonNum)
    {
        this.selectedSeasonNum = selectedSeasonNum;
    }

    /**
     * @param selectedSubNum
     *            the selectedSubNum to set
     */
    public void setSelectedSubNum(String selectedSubNum)
    {
        this.selectedSubNum = selectedSubNum;
    }

    /**
     * @param seriesId
     *            the seriesId to set
     */
    public void setSeriesId(String seriesId)
    {
        this.seriesId = seriesId;
    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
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

    /**
     * @param timeMode
     *            the timeMode to set
     */
    public void setTimeMode(int timeMode)
    {
        this.timeMode = timeMode;
    }

    @Override
    public String toString()
    {
        // destDeviceId is printed through OTTAnonymize, applied to the stored field rather than
        // the getter's decrypted value. childPVR expands recursively, and ExtensionField's own
        // text is appended last.
        return "PVRTask{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", channelId='" + channelId + '\'' +
            ", storageType='" + storageType + '\'' +
            ", destDeviceId='" + OTTAnonymize.deviceId(destDeviceId) + '\'' +
            ", cpvrMediaId='" + cpvrMediaId + '\'' +
            ", npvrMediaId='" + npvrMediaId + '\'' +
            ", policyType='" + policyType + '\'' +
            ", status='" + status + '\'' +
            ", failReason='" + failReason + '\'' +
            ", duration='" + duration + '\'' +
            ", definition=" + definition +
            ", canPlay='" + canPlay + '\'' +
            ", rating=" + rating +
            ", parentPlanID='" + parentPlanID + '\'' +
            ", fileList=" + fileList +
            ", startTime='" + startTime + '\'' +
            ", endTime='" + endTime + '\'' +
            ", playbillId='" + playbillId + '\'' +
            ", beginOffset='" + beginOffset + '\'' +
            ", endOffset='" + endOffset + '\'' +
            ", playbill=" + playbill +
            ", childPVR=" + childPVR +
            ", childPVRIDs=" + childPVRIDs +
            ", customizedProperty=" + customizedProperty +
            ", isOverDue='" + isOverDue + '\'' +
            ", seriesId='" + seriesId + '\'' +
            ", days=" + days +
            ", beginDayTime='" + beginDayTime + '\'' +
            ", endDayTime='" + endDayTime + '\'' +
            ", effectiveDate='" + effectiveDate + '\'' +
            ", expireDate='" + expireDate + '\'' +
            super.toString() +
            '}';
    }
}
