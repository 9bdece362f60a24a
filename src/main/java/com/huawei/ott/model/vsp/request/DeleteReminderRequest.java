/*
 * Describes which reminders to delete as parallel lists of content IDs and content types, plus
 * optional channel and series lists, each serialized under its @JsonProperty key. The two-argument
 * constructor builds single-entry content lists. The fluent setters replace whole lists by
 * reference and return this for chaining.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * DeleteReminderRequest
 */
public class DeleteReminderRequest extends BaseRequest {

    @JsonProperty("channelIds")
    private List<String> channelIdList;

    @JsonProperty("contentIDs")
    private List<String> contentIdList;

    @JsonProperty("contentTypes")
    private List<String> contentTypeList;

    @JsonProperty("deleteType")
    private String deleteType;

    @JsonProperty("seriesIds")
    private List<String> seriesIdList;

    @JsonProperty("seriesTypes")
    private List<String> seriesTypeList;

    public DeleteReminderRequest() {
        // Empty implementation.
    }

    /**
     * Wraps one content ID and its type in one-element lists, so both lists stay aligned at index
     * 0. deleteType and the channel and series lists remain null unless set afterwards.
     */
    public DeleteReminderRequest(String contentId, String contentType) {
        this.contentIdList = new ArrayList<String>();
        this.contentIdList.add(contentId);
        this.contentTypeList = new ArrayList<String>();
        this.contentTypeList.add(contentType);
    }

    public DeleteReminderRequest setChannelIdList(List<String> channelIdList) {
        this.channelIdList = channelIdList;
        return this;
    }

    public DeleteReminderRequest setContentIdList(List<String> contentIdList) {
        this.contentIdList = contentIdList;
        return this;
    }

    public DeleteReminderRequest setContentTypeList(List<String> contentTypeList) {
        this.contentTypeList = contentTypeList;
        return this;
    }

    public DeleteReminderRequest setDeleteType(String deleteType) {
        this.deleteType = deleteType;
        return this;
    }

    public List<String> getSeriesIdList() {
        return seriesIdList;
    }

    /**
     * Stores the caller's list itself, so getSeriesIdList returns that same instance and later
     * edits to it reach the request.
     */
    public DeleteReminderRequest setSeriesIdList(List<String> seriesIdList) {
        this.seriesIdList = seriesIdList;
        return this;
    }

    public DeleteReminderRequest setSeriesTypeList(List<String> seriesTypeList) {
        this.seriesTypeList = seriesTypeList;
        return this;
    }
}
