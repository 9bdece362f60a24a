package com.huawei.ott.sdk.dlna.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * program change event.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OTTSTBPlaybillChangedEvent {

    /**
     * Jackson writes these fields directly rather than through the setters, since setter detection
     * is off. Unknown keys are skipped instead of failing the parse. A missing int key leaves 0
     * and a missing string key leaves null.
     */
    @JsonProperty("instance_id")
    private int instanceId;

    @JsonProperty("type")
    private String type;

    @JsonProperty("channel_code")
    private String channelCode;

    /**
     * Stays 0 when "channel_num" is absent, so 0 cannot be told apart from a missing number.
     */
    @JsonProperty("channel_num")
    private int channelNum;

    /**
     * Unlike the other keys, this key is camelCase in the JSON.
     */
    @JsonProperty("mediaId")
    private String mediaId;

    @JsonProperty("schedule_id")
    private String scheduleId;

    /**
     * Null, not empty, when "program_info" is absent. Each entry binds to OTTSTBProgramInfo, which
     * also ignores unknown keys.
     */
    @JsonProperty("program_info")
    private List<OTTSTBProgramInfo> programInfoList;

    /**
     * get channel code.
     *
     * @return channel code
     */
    public String getChannelCode() {
        return channelCode;
    }


    /**
     * get channel number.
     *
     * @return channel number
     */
    public int getChannelNum() {
        return channelNum;
    }

    /**
     * get instance id.
     *
     * @return instance id
     */
    public int getInstanceId() {
        return instanceId;
    }

    /**
     * get media id.
     *
     * @return media id
     */
    public String getMediaId() {
        return mediaId;
    }

    /**
     * get Programe info list.
     *
     * @return Programe info list
     */
    public List<OTTSTBProgramInfo> getProgramInfoList() {
        // Returns the held list itself, so changes made by the caller show up in this event.
        return programInfoList;
    }

    /**
     * get schedule id.
     *
     * @return schedule id
     */
    public String getScheduleId() {
        return scheduleId;
    }

    /**
     * get type of the event.
     *
     * @return type of the event
     */
    public String getType() {
        return type;
    }

    /**
     * set channel code.
     *
     * @param channelCode channel code
     */
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * set channel number.
     *
     * @param channelNum channel number
     */
    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    /**
     * set instance id.
     *
     * @param instanceId instance id
     */
    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * set media id.
     *
     * @param mediaId media id
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * set program info list.
     *
     * @param programInfoList program info list
     */
    public void setProgramInfoList(List<OTTSTBProgramInfo> programInfoList) {
        this.programInfoList = programInfoList;
    }

    /**
     * set schedule id.
     *
     * @param scheduleId schedule id
     */
    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * set type of the event.
     *
     * @param type type of the event
     */
    public void setType(String type) {
        this.type = type;
    }


}
