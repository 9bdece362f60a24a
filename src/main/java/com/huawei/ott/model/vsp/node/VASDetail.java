/*
 * Holds one value-added-service programme entry as Jackson maps it from JSON, including a nested
 * rating, picture and favorite and lists of subject IDs, genres and device types. The class has
 * getters but no setters, so fields take values only by deserialization through their
 * @JsonProperty keys. Several keys differ in case from the field names, such as "ID", "URL",
 * "channelNO" and "subjectIDs". isSubscribed and isLocked are "0"/"1" strings named by the nested
 * IsSubscribed and IsLocked interfaces.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class VASDetail extends Metadata {

    /**
     * 节目ID.
     */
    @JsonProperty("ID")
    private String id;

    /**
     * 节目CODE.
     */
    @JsonProperty("code")
    private String code;

    /**
     * 节目编号.
     */
    @JsonProperty("channelNO")
    private String channelNO;

    /**
     * 节目名称.
     */
    @JsonProperty("name")
    private String name;

    /**
     * 节目介绍.
     */
    @JsonProperty("introduce")
    private String introduce;

    /**
     * 节目的URL地址.
     */
    @JsonProperty("URL")
    private String url;

    /**
     * 节目的分级信息.
     */
    @JsonProperty("rating")
    private Rating rating;

    /**
     * 订购结果.
     */
    @JsonProperty("isSubscribed")
    private String isSubscribed;

    /**
     * 节目的海报图片集合.
     */
    @JsonProperty("picture")
    private Picture picture;

    /**
     * 此节目的开始时间.
     */
    @JsonProperty("startTime")
    private String startTime;

    /**
     * 节目的结束时间.
     */
    @JsonProperty("endTime")
    private String endTime;

    /**
     * Subject ID.
     */
    @JsonProperty("subjectIDs")
    private List<String> subjectIDList;

    /**
     * 点播节目所属的流派列表.
     */
    @JsonProperty("genres")
    private List<Genre> genreList;

    /**
     * 该节目支持的设备列表.
     */
    @JsonProperty("deviceTypes")
    private List<DeviceType> deviceTypeList;

    /**
     * 偏好信息对应的偏好类型.
     */
    @JsonProperty("favorite")
    private Favorite favorite;

    /**
     * 是否锁定.
     */
    @JsonProperty("isLocked")
    private String isLocked;

    /**
     * The getter says "No" while the field and key use "NO"; the value comes from the "channelNO"
     * key.
     */
    public String getChannelNo() {
        return channelNO;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are visible to every other
     * holder of this object; null when "deviceTypes" was absent.
     */
    public List<DeviceType> getDeviceTypeList() {
        return deviceTypeList;
    }

    public String getEndTime() {
        return endTime;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    public List<Genre> getGenreList() {
        return genreList;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * Compare with IsLocked.LOCKED ("1") or IsLocked.NOT_LOCKED ("0"); null means the key was
     * absent.
     */
    public String getIsLocked() {
        return isLocked;
    }

    /**
     * Compare with IsSubscribed.SUBSCRIBED ("1") or IsSubscribed.NOT_SUBSCRIBE ("0") using
     * String.equals.
     */
    public String getIsSubscribed() {
        return isSubscribed;
    }

    public String getName() {
        return name;
    }

    public Picture getPicture() {
        return picture;
    }

    public Rating getRating() {
        return rating;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Filled from the "subjectIDs" key; returned without copying.
     */
    public List<String> getSubjectIdList() {
        return subjectIDList;
    }

    /**
     * Returns the raw value from the "URL" key; only toString routes it through OTTAnonymize.
     */
    public String getURL() {
        return url;
    }

    @Override
    public String toString() {
        // id goes through OTTAnonymize.account, name through OTTAnonymize.name and url through
        // OTTAnonymize.url. The remaining strings print as received, and nested objects and lists
        // print through their own toString, a null showing as the text null.
        return "VASDetail" + '{' +
                "id='" + OTTAnonymize.account(id) + '\'' +
                ", code='" + code + '\'' +
                ", channelNO='" + channelNO + '\'' +
                ", name='" + OTTAnonymize.name(name) + '\'' +
                ", introduce='" + introduce + '\'' +
                ", url='" + OTTAnonymize.url(url) + '\'' +
                ", rating=" + rating +
                ", isSubscribed='" + isSubscribed + '\'' +
                ", picture=" + picture +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", subjectIDList=" + subjectIDList +
                ", genreList=" + genreList +
                ", deviceTypeList=" + deviceTypeList +
                ", favorite=" + favorite +
                ", isLocked='" + isLocked + '\'' +
                '}';
    }

    /**
     * The constant is NOT_SUBSCRIBE while its pair is SUBSCRIBED; the values are "0" and "1".
     */
    public interface IsSubscribed {

        String NOT_SUBSCRIBE = "0";
        String SUBSCRIBED = "1";
    }

    /**
     * isLocked holds "1" for LOCKED and "0" for NOT_LOCKED.
     */
    public interface IsLocked {

        String NOT_LOCKED = "0";
        String LOCKED = "1";
    }

}
