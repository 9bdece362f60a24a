/*
 * Holds the parameters sent to start one download: the URL, bitrate, CA mode, prefetched CA data,
 * POST body, extended info and user info. Each field is bound by @JsonProperty to a capitalised
 * JSON key. When root wrapping is turned on in the ObjectMapper, the object is written inside a
 * StartPara root element, and unknown keys are ignored on reading.
 */
package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * 下载key bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "StartPara")
public class DownloadStartParam
{
    /** 码率 */
    @JsonProperty("BitRate")
    private String bitrate;

    /**
     * A string mode value that nothing here checks against the CA labels or codes in CABean.
     */
    @JsonProperty("CaMode")
    private String caMode;

    /** ca预取信息 */
    @JsonProperty("CaPreInfo")
    private CaPreInfo caPreInfo;

    /** 下载的地址 */
    @JsonProperty("DownloadUrl")
    private String downloadUrl;

    /** 扩展字段 */
    @JsonProperty("ExtendedInfo")
    private String extendedInfo;

    /** Post的内容 */
    @JsonProperty("PostInfo")
    private String postInfo;

    /**
     * Stored by reference as given, and written under the UserInfo key.
     */
    @JsonProperty("UserInfo")
    private UserInfo userInfo;

    public String getBitrate()
    {
        return bitrate;
    }

    public String getCaMode()
    {
        return caMode;
    }

    public CaPreInfo getCaPreInfo()
    {
        return caPreInfo;
    }

    /**
     * The getter and setter use DownloadURL while the field and the JSON key use Url, and the JSON
     * key comes from the annotation.
     */
    public String getDownloadURL()
    {
        return downloadUrl;
    }

    public String getExtendedInfo()
    {
        return extendedInfo;
    }

    public String getPostInfo()
    {
        return postInfo;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public void setBitrate(String bitrate)
    {
        this.bitrate = bitrate;
    }

    public void setCaMode(String caMode)
    {
        this.caMode = caMode;
    }

    public void setCaPreInfo(CaPreInfo caPreInfo)
    {
        this.caPreInfo = caPreInfo;
    }

    public void setDownloadURL(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public void setExtendedInfo(String extendedInfo)
    {
        this.extendedInfo = extendedInfo;
    }

    public void setPostInfo(String postInfo)
    {
        this.postInfo = postInfo;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }
}
