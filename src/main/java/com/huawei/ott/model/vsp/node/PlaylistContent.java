/*
 * Links one content item to a playlist by ID, with contentType telling what kind of item it is;
 * the type strings are the constants in the nested ContentType interface.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaylistContent extends ExtensionField {

    @JsonProperty("playlistID")
    private String              playlistId;

    @JsonProperty("contentID")
    private String              contentId;

    /**
     * Holds upper-case strings such as "VOD"; compare with the ContentType constants using equals,
     * since a lower-case value would not match.
     */
    @JsonProperty("contentType")
    private String              contentType;

    /**
     * 返回请求字段的可选值的常量类
     */
    public interface ContentType {
        // CHANNEL/PROGRAM/VOD
        String CHANNEL = "CHANNEL";

        String PROGRAM = "PROGRAM";

        /**
         * This set has no VAS, unlike PriceObject.ContentType.
         */
        String VOD = "VOD";
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public String toString() {
        return "PlaylistContent{" + "playlistId='" + playlistId + '\'' + ", contentId='" + contentId + '\''
                + ", contentType='" + contentType + '\'' + '}';
    }

}
