/*
 * Holds the parameters of a channel query as Jackson maps them to and from JSON. Channels can be
 * selected by subject ID, by a channel ID list or by a channel number list. Count and offset are
 * kept as strings, and content type, filter and namespace narrow the query. Plural wire keys such
 * as channelIDs and channelNOs are renamed to list fields. Nested interfaces give the string codes
 * for contentType and isReturnAllMedia.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class QueryChannel extends ExtensionField {

    @JsonProperty("subjectID")
    private String subjectId;
    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * up in this object and in its JSON.
     */
    @JsonProperty("channelIDs")
    private List<String> channelIdList;
    /**
     * These channel numbers are Integers, while QueryChannelContext keeps channelNo as a String,
     * so a value moving between the two must be converted, e.g. 101 to "101".
     */
    @JsonProperty("channelNOs")
    private List<Integer> channelNoList;
    /**
     * Count and offset are strings rather than ints, so callers convert numbers themselves, e.g.
     * String.valueOf(20).
     */
    @JsonProperty("count")
    private String count;
    @JsonProperty("offset")
    private String offset;
    @JsonProperty("contentType")
    private String contentType;
    @JsonProperty("channelFilter")
    private ChannelFilter channelFilter;
    @JsonProperty("channelNamespace")
    private String channelNamespace;
    /**
     * Takes the code from IsReturnAllMedia, whose only constant is RETURN_ALL_MEDIA ("1").
     */
    @JsonProperty("isReturnAllMedia")
    private String isReturnAllMedia;

    public ChannelFilter getChannelFilter() {
        return this.channelFilter;
    }

    public List<String> getChannelIdList() {
        return this.channelIdList;
    }

    public String getChannelNamespace() {
        return this.channelNamespace;
    }

    public List<Integer> getChannelNoList() {
        return this.channelNoList;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getCount() {
        return this.count;
    }

    public String getIsReturnAllMedia() {
        return this.isReturnAllMedia;
    }

    public String getOffset() {
        return this.offset;
    }

    public String getSubjectId() {
        return this.subjectId;
    }

    public void setChannelFilter(ChannelFilter channelFilter) {
        this.channelFilter = channelFilter;
    }

    public void setChannelIdList(List<String> channelIdList) {
        this.channelIdList = channelIdList;
    }

    public void setChannelNamespace(String channelNamespace) {
        this.channelNamespace = channelNamespace;
    }

    public void setChannelNoList(List<Integer> channelNoList) {
        this.channelNoList = channelNoList;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setIsReturnAllMedia(String isReturnAllMedia) {
        this.isReturnAllMedia = isReturnAllMedia;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public String toString() {
        // Lists print through List.toString without quotes, e.g. channelIdList=[a, b], while
        // string fields are wrapped in single quotes.
        return "QueryChannel{" +
                "subjectId='" + subjectId + '\'' +
                ", channelIdList=" + channelIdList +
                ", channelNoList=" + channelNoList +
                ", count='" + count + '\'' +
                ", offset='" + offset + '\'' +
                ", contentType='" + contentType + '\'' +
                ", channelFilter=" + channelFilter +
                ", channelNamespace='" + channelNamespace + '\'' +
                ", isReturnAllMedia='" + isReturnAllMedia + '\'' +
                '}';
    }

    /**
     * These values match QueryChannelContext.ContentType but belong to a separate type, so
     * changing one does not change the other.
     */
    public interface ContentType {
        String CHANNEL = "CHANNEL";
        String VIDEO_CHANNEL = "VIDEO_CHANNEL";
        String AUDIO_CHANNEL = "AUDIO_CHANNEL";
    }

    public interface IsReturnAllMedia {

        /**
         * IsReturnAllMedia
         * 1=Return all media
         */
        String RETURN_ALL_MEDIA = "1";
    }
}
