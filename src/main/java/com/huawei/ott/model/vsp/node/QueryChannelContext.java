/*
 * Holds the parameters of a query anchored on one channel number as Jackson maps them to and from
 * JSON. It also carries preNumber and nextNumber values and the same content type, namespace,
 * filter and all-media options as QueryChannel. Every scalar here is a string, including the
 * channel number. Nested interfaces repeat QueryChannel's code constants.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class QueryChannelContext extends ExtensionField {

    /**
     * The wire key channelNO maps to channelNo; unlike QueryChannel's Integer list this is a
     * string, e.g. "101" rather than 101.
     */
    @JsonProperty("channelNO")
    private String channelNo;
    /**
     * Kept as strings like nextNumber, so callers convert numbers themselves, e.g.
     * String.valueOf(5).
     */
    @JsonProperty("preNumber")
    private String preNumber;
    @JsonProperty("nextNumber")
    private String nextNumber;
    @JsonProperty("contentType")
    private String contentType;
    @JsonProperty("channelNamespace")
    private String channelNamespace;
    @JsonProperty("channelFilter")
    private ChannelFilter channelFilter;
    @JsonProperty("isReturnAllMedia")
    private String isReturnAllMedia;

    public ChannelFilter getChannelFilter() {
        return this.channelFilter;
    }

    public String getChannelNamespace() {
        return this.channelNamespace;
    }

    public String getChannelNo() {
        return this.channelNo;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getIsReturnAllMedia() {
        return this.isReturnAllMedia;
    }

    public String getNextNumber() { return this.nextNumber; }

    public String getPreNumber() {
        return this.preNumber;
    }

    public void setChannelFilter(ChannelFilter channelFilter) {
        this.channelFilter = channelFilter;
    }

    public void setChannelNamespace(String channelNamespace) {
        this.channelNamespace = channelNamespace;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIsReturnAllMedia(String isReturnAllMedia) {
        this.isReturnAllMedia = isReturnAllMedia;
    }

    public void setNextNumber(String nextNumber) {
        this.nextNumber = nextNumber;
    }

    public void setPreNumber(String preNumber) {
        this.preNumber = preNumber;
    }

    @Override
    public String toString() {
        // Same format as QueryChannel.toString: strings are quoted, and channelFilter prints
        // through its own toString or as null.
        return "QueryChannelContext{" +
                "channelNo='" + channelNo + '\'' +
                ", preNumber='" + preNumber + '\'' +
                ", nextNumber='" + nextNumber + '\'' +
                ", contentType='" + contentType + '\'' +
                ", channelNamespace='" + channelNamespace + '\'' +
                ", channelFilter=" + channelFilter +
                ", isReturnAllMedia='" + isReturnAllMedia + '\'' +
                '}';
    }

    /**
     * Duplicates QueryChannel.ContentType value for value; keep the two in step when adding a
     * content type.
     */
    public interface ContentType {
        String CHANNEL = "CHANNEL";
        String VIDEO_CHANNEL = "VIDEO_CHANNEL";
        String AUDIO_CHANNEL = "AUDIO_CHANNEL";
    }

    /**
     * Its only constant is "1"; the isReturnAllMedia field takes it as a string, not a boolean.
     */
    public interface IsReturnAllMedia {

        /**
         * IsReturnAllMedia
         * 1=Return all media
         */
        String RETURN_ALL_MEDIA = "1";
    }
}
