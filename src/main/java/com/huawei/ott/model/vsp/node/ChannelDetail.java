/*
 * Holds the full description of one channel as deserialized by Jackson: identity and numbering,
 * text, pricing and rating, language and device lists, genres, custom fields, topic IDs, and the
 * physical channels that carry it, including a separate one for picture-in-picture. Flag values
 * such as isPPV, isCUTVDependOnLiveTV and hasPIP are kept as strings and compared against the
 * nested constant interfaces. Channel.getName takes its name from this type when a summary arrives
 * without one. Every accessor is a plain field read or write with no checks or copies.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ChannelDetail extends ExtensionField {

    /** id: Channel ID */
    @JsonProperty("ID")
    private String id;

    /** code: Channel code */
    @JsonProperty("code")
    private String code;

    /** channelNo: Channel number */
    @JsonProperty("channelNO")
    private String channelNo;

    /** name: Channel name */
    @JsonProperty("name")
    private String name;

    /** introduce: Channel Introduce */
    @JsonProperty("introduce")
    private String introduce;

    /** contentType: Type*/
    @JsonProperty("contentType")
    private String contentType;

    /** isPPV: Tags pay-per-view channels. */
    @JsonProperty("isPPV")
    private String isPPV;

    /** rating: Program rating */
    @JsonProperty("rating")
    private Rating rating;

    /** picture: Channel icon */
    @JsonProperty("picture")
    private Picture picture;

    /** channelLogo: Channel logo */
    @JsonProperty("logo")
    private ChannelLogo channelLogo;

    /** price: Price */
    @JsonProperty("price")
    private String price;

    /** audioLanguageList: Audio info */
    @JsonProperty("audioLanguages")
    private List<ISOCode> audioLanguageList;

    /** subtitleLanguageList: Subtitle language */
    @JsonProperty("subtitleLanguages")
    private List<ISOCode> subtitleLanguageList;

    /** deviceTypeList: Supported device types list */
    @JsonProperty("deviceTypes")
    private List<DeviceType> deviceTypeList;

    /** genreList: Genre list */
    @JsonProperty("genres")
    private List<Genre> genreList;

    /** customFieldList: Custom field list */
    @JsonProperty("customFields")
    private List<NamedParameter> customFieldList;

    /** isCUTVDependOnLiveTV: Tags supported CUTV service channels. */
    @JsonProperty("isCUTVDependonLivetv")
    private String isCUTVDependOnLiveTV;

    /** subjectIdList: List of topic IDs */
    @JsonProperty("subjectIDs")
    private List<String> subjectIdList;

    /** hasPIP: Picture In Picture(PIP) */
    @JsonProperty("hasPIP")
    private String hasPIP;

    /** physicalChannelList: Bit rate list */
    @JsonProperty("physicalChannels")
    private List<PhysicalChannel> physicalChannelList;

    /** pipPhysicalChannel: PIP bit rate */
    @JsonProperty("pipPhysicalChannel")
    private PhysicalChannel pipPhysicalChannel;

    /**
     * Returns the list instance Jackson built, or null when the response had no audioLanguages;
     * callers should check before iterating.
     */
    public List<ISOCode> getAudioLanguageList() {
        return audioLanguageList;
    }

    /**
     * Logo and picture are separate fields, each returned as stored; either may be null
     * independently of the other.
     */
    public ChannelLogo getChannelLogo() {
        return channelLogo;
    }

    public String getChannelNo() {
        return channelNo;
    }

    /**
     * Code is a separate identifier from id and channelNo; none of the three is derived from
     * another here.
     */
    public String getCode() {
        return code;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Custom name-value parameters as NamedParameter items, returned without copying or filtering.
     */
    public List<NamedParameter> getCustomFieldList() {
        return customFieldList;
    }

    /**
     * Null when the field was absent from the response, which is a different Java value from an
     * empty list.
     */
    public List<DeviceType> getDeviceTypeList() {
        return deviceTypeList;
    }

    public List<Genre> getGenreList() {
        return genreList;
    }

    /**
     * Raw flag string; compare with HasPIP.YES ("1") rather than treating it as a boolean, since
     * any other value, including null, is not a match.
     */
    public String getHasPIP() {
        return hasPIP;
    }

    public String getId() {
        return id;
    }

    /**
     * Free-text introduction returned unchanged, possibly null.
     */
    public String getIntroduce() {
        return introduce;
    }

    /**
     * Holds an IsCUTVDependOnLiveTV code, "0" or "1", as a string.
     */
    public String getIsCUTVDependOnLiveTV() {
        return isCUTVDependOnLiveTV;
    }

    /**
     * Compare against IsPPV.SUPPORT; since the value is a string, "1".equals(getIsPPV()) is the
     * form that tolerates null.
     */
    public String getIsPPV() {
        return isPPV;
    }

    /**
     * Name used by Channel.getName when a channel summary has an empty name; returning null here
     * leaves that summary's name empty.
     */
    public String getName() {
        return name;
    }

    /**
     * Physical channels for normal playback; the PIP stream is held apart in pipPhysicalChannel
     * rather than in this list.
     */
    public List<PhysicalChannel> getPhysicalChannelList() {
        return physicalChannelList;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * Read alongside hasPIP; the two are stored independently, so nothing in this class keeps them
     * consistent.
     */
    public PhysicalChannel getPipPhysicalChannel() {
        return pipPhysicalChannel;
    }

    /**
     * Price is kept as the server's string, not parsed; any numeric use must parse it and handle
     * null.
     */
    public String getPrice() {
        return price;
    }

    /**
     * Rating object as deserialized; null when the response carries none.
     */
    public Rating getRating() {
        return rating;
    }

    /**
     * Topic IDs as plain strings, not topic objects.
     */
    public List<String> getSubjectIdList() {
        return subjectIdList;
    }

    /**
     * Subtitle languages as ISOCode items, kept apart from the audio list.
     */
    public List<ISOCode> getSubtitleLanguageList() {
        return subtitleLanguageList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here.
     */
    public void setAudioLanguageList(List<ISOCode> audioLanguageList) {
        this.audioLanguageList = audioLanguageList;
    }

    public void setChannelLogo(ChannelLogo channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCustomFieldList(List<NamedParameter> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public void setDeviceTypeList(List<DeviceType> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }

    public void setGenreList(List<Genre> genreList) {
        this.genreList = genreList;
    }

    public void setHasPIP(String hasPIP) {
        this.hasPIP = hasPIP;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsCUTVDependOnLiveTV(String isCUTVDependOnLiveTV) {
        this.isCUTVDependOnLiveTV = isCUTVDependOnLiveTV;
    }

    public void setIsPPV(String isPPV) {
        this.isPPV = isPPV;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhysicalChannelList(List<PhysicalChannel> physicalChannelList) {
        this.physicalChannelList = physicalChannelList;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setPipPhysicalChannel(PhysicalChannel pipPhysicalChannel) {
        this.pipPhysicalChannel = pipPhysicalChannel;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setSubjectIdList(List<String> subjectIdList) {
        this.subjectIdList = subjectIdList;
    }

    public void setSubtitleLanguageList(List<ISOCode> subtitleLanguageList) {
        this.subtitleLanguageList = subtitleLanguageList;
    }

    @Override
    public String toString() {
        // Prints every field and nests the toString of each list element, so channels with many
        // physical channels or custom fields give long output; no field is anonymized.
        return "ChannelDetail{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", channelNo='" + channelNo + '\'' +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", contentType='" + contentType + '\'' +
                ", isPPV='" + isPPV + '\'' +
                ", rating=" + rating +
                ", picture=" + picture +
                ", channelLogo=" + channelLogo +
                ", price='" + price + '\'' +
                ", audioLanguageList=" + audioLanguageList +
                ", subtitleLanguageList=" + subtitleLanguageList +
                ", deviceTypeList=" + deviceTypeList +
                ", genreList=" + genreList +
                ", customFieldList=" + customFieldList +
                ", isCUTVDependOnLiveTV='" + isCUTVDependOnLiveTV + '\'' +
                ", subjectIdList=" + subjectIdList +
                ", hasPIP='" + hasPIP + '\'' +
                ", physicalChannelList=" + physicalChannelList +
                ", pipPhysicalChannel=" + pipPhysicalChannel +
                '}';
    }

    /******************** ContentType Type Definition ****************/
    public interface ContentType {

        /**
         * VIDEO_CHANNEL: Video channel
         */
        String VIDEO_CHANNEL = "VIDEO_CHANNEL";

        /**
         * AUDIO_CHANNEL: Audio channel
         */
        String AUDIO_CHANNEL = "AUDIO_CHANNEL";
    }

    /******************** IsPPV Type Definition ****************/
    public interface IsPPV {

        /**
         * UN_SUPPORT: Not supported.
         */
        String UN_SUPPORT = "0";

        /**
         * SUPPORT: Supported.
         */
        String SUPPORT = "1";
    }

    /************************* IsCUTVDependOnLiveTV Type Definition **************************/
    public interface IsCUTVDependOnLiveTV {

        /**
         * NOT_DEPEND: The CUTV service does not rely on linear TV service.
         */
        String NOT_DEPEND = "0";

        /**
         * DEPEND_ON: The CUTV service relies on linear TV services.
         */
        String DEPEND_ON = "1";
    }

    /************************* HasPIP Type Definition **************************/
    public interface HasPIP {

        /**
         * NO: TVChannel does not support PIP
         */
        String NO = "0";

        /**
         * YES: TVChannel supports PIP
         */
        String YES = "1";
    }
}
