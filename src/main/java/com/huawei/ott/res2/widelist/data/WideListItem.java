/*
 * Holds one entry of a WideListGroup: ids, text, a VR flag, times as raw strings and a nested
 * PictureParam, mapped field by field from JSON keys that partly differ from the field names.
 */
package com.huawei.ott.res2.widelist.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
                getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WideListItem {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * The JSON key is channelID with a capital D, while the field and its accessors use channelId.
     */
    @JsonProperty("channelID")
    private String channelId;

    @JsonProperty("description")
    private String description;

    @JsonProperty("isVR")
    private boolean vr;

    @JsonProperty("wideListViewPictureParam")
    private PictureParam pictureParam;

    /**
     * Start and end times are kept exactly as the JSON strings; no parsing or ordering check
     * happens here.
     */
    @JsonProperty("endTime")
    private String endTime;

    @JsonProperty("startTime")
    private String startTime;

    /**
     * Lets Jackson create the object before writing fields; description has no setter, so only
     * JSON or the four-argument constructor sets it.
     */
    public WideListItem() {}

    public void setPictureParam(PictureParam pictureParam) {
        this.pictureParam = pictureParam;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public PictureParam getPictureParam() {
        return pictureParam;
    }

    public boolean isVR() {
        return vr;
    }

    /**
     * Leaves channelId, pictureParam, startTime and endTime null until their setters run.
     */
    public WideListItem(String id, String name, String description, boolean vr) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.vr = vr;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
