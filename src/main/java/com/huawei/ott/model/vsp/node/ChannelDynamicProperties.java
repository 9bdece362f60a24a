/*
 * Carries state for one channel, keyed by the same ID and channel number as the static details:
 * the user's favorite entry, the lock flag, and dynamic properties for each physical channel.
 * Jackson maps each field from its wire name, and every accessor is a plain field read or write.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class ChannelDynamicProperties extends Metadata {

    /** id: Channel ID */
    @JsonProperty("ID")
    private String id;

    /** channelNo: Channel number */
    @JsonProperty("channelNO")
    private String channelNo;

    /** favorite: User favorite */
    @JsonProperty("favorite")
    private Favorite favorite;

    /** isLocked: Tags locked channels.*/
    @JsonProperty("isLocked")
    private String isLocked;

    /** physicalChannelsDynamicPropertiesList: Dynamic properties of bit rate list */
    @JsonProperty("physicalChannelsDynamicProperties")
    private List<PhysicalChannelDynamicProperties> physicalChannelsDynamicPropertiesList;

    public String getChannelNo() {
        return channelNo;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    public String getId() {
        return id;
    }

    /**
     * Lock flag kept as a raw string; this class defines no constants for its values, so callers
     * compare against the server's codes themselves.
     */
    public String getIsLocked() {
        return isLocked;
    }

    /**
     * One entry per physical channel; nothing here ties these entries to ChannelDetail's physical
     * channel list, so any matching is left to the caller.
     */
    public List<PhysicalChannelDynamicProperties> getPhysicalChannelsDynamicPropertiesList() {
        return physicalChannelsDynamicPropertiesList;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public void setPhysicalChannelsDynamicPropertiesList(List<PhysicalChannelDynamicProperties> physicalChannelsDynamicPropertiesList) {
        this.physicalChannelsDynamicPropertiesList = physicalChannelsDynamicPropertiesList;
    }

    @Override
    public String toString() {
        // Prints favorite and each list entry through their own toString.
        return "ChannelDynamicProperties{" +
                "id='" + id + '\'' +
                ", channelNo='" + channelNo + '\'' +
                ", favorite=" + favorite +
                ", isLocked='" + isLocked + '\'' +
                ", physicalChannelsDynamicPropertiesList=" + physicalChannelsDynamicPropertiesList +
                '}';
    }
}
