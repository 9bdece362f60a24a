package com.huawei.ott.model.ads.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 *
 getAdvertisement
 */
public class GetAdsRequest extends BaseRequest {
    /**
    * advId */
    @JsonProperty("advId")
    private String advId;
    /**
     * areaId */
    @JsonProperty("areaId")
    private String areaId;
    /**
     * catagoryId */
    @JsonProperty("categoryId")
    private String catagoryId;
    /**
     * channelId */
    @JsonProperty("channelId")
    private String channelId;
    /**
     * contentId */
    @JsonProperty("contentId")
    private String contentId;
    /**
     * epgName */
    @JsonProperty("epgName")
    private String epgName;
    /**
     * folderContentId */
    @JsonProperty("folderContentId")
    private String folderContentId;
    /**
     * format */
    @JsonProperty("format")
    private String format;
    /**
     * profileId */
    @JsonProperty("profileId")
    private String profileId;
    /**
     * reqNum */
    @JsonProperty("reqNum")
    private long reqNum;
    /**
     * sessionId 业务用户的会话标识*/
    @JsonProperty("sessionId")
    private String sessionId;
    /**
     * subscriberId */
    @JsonProperty("subscriberId")
    private String subscriberId;
    /**
     * terminalType */
    @JsonProperty("terminalType")
    private String terminalType;
    /**
     * terminalVendor */
    @JsonProperty("terminalVendor")
    private String terminalVendor;
    /**
     * VODType */
    @JsonProperty("vodType")
    private String vodType;
    private int adsType;

    /**
     * Codes for vodType. They are strings, not numbers, and setVODType does not check its argument
     * against them, so any string is sent as given.
     */
    public interface VODType
    {
        String VOD = "0";
        String LOOK_BACK = "1";
        String TIME_SHIFT = "2";
        String NVOD = "3";
        String NPVR = "4";
    }

    /**
     * Codes for format, from "1" to "3"; there is no "0". As with VODType, nothing here checks
     * that format holds one of them.
     */
    public interface Format
    {
        String SD = "1";
        String HD = "2";
        String FOUR_K = "3";
    }

    /**
     * @return the adsType
     */
    public int getAdsType()
    {
        return adsType;
    }

    /**
     * @return the advId
     */
    public String getAdvId()
    {
        return advId;
    }

    /**
     * @return the areaId
     */
    public String getAreaId()
    {
        return areaId;
    }

    /**
     * @return the catagoryId
     */
    public String getCatagoryId()
    {
        // The field is spelled catagoryId but is written under the JSON key "categoryId"; keep
        // that key when renaming the field or these accessors.
        return catagoryId;
    }

    /**
     * @return the channelId
     */
    public String getChannelId()
    {
        return channelId;
    }

    /**
     * @return the contentId
     */
    public String getContentId()
    {
        return contentId;
    }

    /**
     * @return the epgName
     */
    public String getEpgName()
    {
        return epgName;
    }

    /**
     * @return the folderContentId
     */
    public String getFolderContentId()
    {
        return folderContentId;
    }

    /**
     * @return the format
     */
    public String getFormat()
    {
        return format;
    }

    /**
     * @return the profileId
     */
    public String getProfileId()
    {
        return profileId;
    }

    /**
     * @return the reqNum
     */
    public long getReqNum()
    {
        // reqNum is a primitive long, so a request built without setReqNum carries 0, and an unset
        // count can't be told apart from an explicit 0.
        return reqNum;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * @return the subscriberId
     */
    public String getSubscriberId()
    {
        return subscriberId;
    }

    /**
     * @return the terminalType
     */
    public String getTerminalType()
    {
        return terminalType;
    }

    /**
     * @return the terminalVendor
     */
    public String getTerminalVendor()
    {
        return terminalVendor;
    }

    /**
     * @return the vODType
     */
    public String getVODType()
    {
        return vodType;
    }

    /**
     * @param adsType
     *            the adsType to set
     */
    public void setAdsType(int adsType)
    {
        this.adsType = adsType;
    }

    /**
     * @param advId
     *            the advId to set
     */
    public void setAdvId(String advId)
    {
        this.advId = advId;
    }

    /**
     * @param areaId
     *            the areaId to set
     */
    public void setAreaId(String areaId)
    {
        this.areaId = areaId;
    }

    /**
     * @param catagoryId
     *            the catagoryId to set
     */
    public void setCatagoryId(String catagoryId)
    {
        this.catagoryId = catagoryId;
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
     * @param contentId
     *            the contentId to set
     */
    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    /**
     * @param epgName
     *            the epgName to set
     */
    public void setEpgName(String epgName)
    {
        this.epgName = epgName;
    }

    /**
     * @param folderContentId
     *            the folderContentId to set
     */
    public void setFolderContentId(String folderContentId)
    {
        this.folderContentId = folderContentId;
    }

    /**
     * @param format
     *            the format to set
     */
    public void setFormat(String format)
    {
        // Expects one of the Format codes, for example Format.HD ("2"); the value is stored
        // unchecked.
        this.format = format;
    }

    /**
     * @param profileId
     *            the profileId to set
     */
    public void setProfileId(String profileId)
    {
        this.profileId = profileId;
    }

    /**
     * @param reqNum
     *            the reqNum to set
     */
    public void setReqNum(long reqNum)
    {
        this.reqNum = reqNum;
    }

    /**
     * @param sessionId
     *            the sessionId to set
     */
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    /**
     * @param subscriberId
     *            the subscriberId to set
     */
    public void setSubscriberId(String subscriberId)
    {
        this.subscriberId = subscriberId;
    }

    /**
     * @param terminalType
     *            the terminalType to set
     */
    public void setTerminalType(String terminalType)
    {
        this.terminalType = terminalType;
    }

    /**
     * @param terminalVendor
     *            the terminalVendor to set
     */
    public void setTerminalVendor(String terminalVendor)
    {
        this.terminalVendor = terminalVendor;
    }

    /**
     * @param vodType
     *            the vODType to set
     */
    public void setVODType(String vodType)
    {
        // Expects one of the VODType codes, for example VODType.NVOD ("3"); the value is stored
        // unchecked.
        this.vodType = vodType;
    }

}
