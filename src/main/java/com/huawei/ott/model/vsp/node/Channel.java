/*
 * Holds a channel summary as returned by the server: ID, number, name, content type, logo,
 * picture, bit-rate set and the program currently on air. Its one non-trivial behaviour is in
 * getName, which fills a missing name from the cached channel details looked up by ID and keeps
 * the result in the field, so later calls see the cached name. The Type interface lists the
 * contentType strings.
 */
package com.huawei.ott.model.vsp.node;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.log.DebugLog;

public class Channel extends ExtensionField {
    /**
     * Log tag for the name-fallback messages in getName.
     */
    private static final String TAG = "Channel";

    /** id: Channel ID */
    @JsonProperty("ID")
    private String id;

    /** name: Channel name */
    @JsonProperty("name")
    private String name;

    /** channelNo: Channel number */
    @JsonProperty("channelNO")
    private String channelNo;

    /** contentType: Type */
    @JsonProperty("contentType")
    private String contentType;

    /** recommendExplain: Channel recommended cause*/
    @JsonProperty("recmExplain")
    private String recommendExplain;

    /** channelLogo: Channel logo*/
    @JsonProperty("logo")
    private ChannelLogo channelLogo;

    /** picture: Channel icon */
    @JsonProperty("picture")
    private Picture picture;

    /** physicalChannelSet: Bit rate list*/
    @JsonProperty("channelSet")
    private PhysicalChannelSet physicalChannelSet;

    /** playbillLite: Basic information on the program being broadcasted */
    @JsonProperty("currentPlaybill")
    private PlaybillLite playbillLite;

    public ChannelLogo getChannelLogo() {
        return channelLogo;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getContentType() {
        return contentType;
    }

    public String getId() {
        return id;
    }

    /**
     * Lazy fill: when name is null or empty, asks ChannelDetailTool for the ChannelDetail with
     * this channel's ID and copies its name into the field. If no detail is found the field stays
     * as it was and the empty value is returned, and the lookup repeats on every call until a name
     * is set. Note that this getter mutates the object.
     */
    public String getName() {
        if(TextUtils.isEmpty(name)){
            // Logged at error level each time the fallback runs, with the raw value from the
            // server.
            DebugLog.error(TAG,"Fetch name from server is "+name+" , now I'm gonna get it from cache");
            ChannelDetail channelDetail = ChannelDetailTool.convertChannelById(getId());
            if(channelDetail != null) {
                // May still store an empty or null name if the cached detail has none; the next
                // call will then try the lookup again.
                name = channelDetail.getName();
            }
            DebugLog.error(TAG,"Fetch name from cache is "+name);
        }
        return name;
    }

    public PhysicalChannelSet getPhysicalChannelSet() {
        return physicalChannelSet;
    }

    public Picture getPicture() {
        return picture;
    }

    public PlaybillLite getPlaybillLite() {
        return playbillLite;
    }

    public String getRecommendExplain() {
        return recommendExplain;
    }

    public void setChannelLogo(ChannelLogo channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhysicalChannelSet(PhysicalChannelSet physicalChannelSet) {
        this.physicalChannelSet = physicalChannelSet;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setPlaybillLite(PlaybillLite playbillLite) {
        this.playbillLite = playbillLite;
    }

    public void setRecommendExplain(String recommendExplain) {
        this.recommendExplain = recommendExplain;
    }

    @Override
    public String toString() {
        // Reads the field directly instead of calling getName, so a channel printed before any
        // getName call shows the empty server value.
        return "Channel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", contentType='" + contentType + '\'' +
                ", channelNo='" + channelNo + '\'' +
                ", channelLogo=" + channelLogo +
                ", picture=" + picture +
                ",  physicalChannelSet=" + physicalChannelSet +
                ", playbillLite=" + playbillLite +
                ", recommendExplain='" + recommendExplain + '\'' +
                '}';
    }

    /********************* Channel Type Definition ******************/
    public interface Type {

        /**
         * AUDIO_CHANNEL: Audio channel
         */
        String AUDIO_CHANNEL = "AUDIO_CHANNEL";

        /**
         * VIDEO_CHANNEL: Video channel
         */
        String VIDEO_CHANNEL = "VIDEO_CHANNEL";

        /**
         * FILECAST_CHANNEL: File cast channel
         */
        String FILECAST_CHANNEL = "FILECAST_CHANNEL";
    }
}
