/*
 * Request body for deleting favorites, sending content IDs and content types as two separate lists
 * plus a delete type.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * DeleteFavoriteRequest
 */
public class DeleteFavoriteRequest extends BaseRequest {

    @JsonProperty("contentIDs")
    private List<String> contentIdList;

    @JsonProperty("contentTypes")
    private List<String> contentTypeList;

    @JsonProperty("deleteType")
    private String deleteType;

    public DeleteFavoriteRequest() {
        // Empty implementation.
    }

    /**
     * Puts the ID and the type at index 0 of two new lists, so they line up by position.
     * deleteType stays null.
     */
    public DeleteFavoriteRequest(String contentId, String contentType) {
        this.contentIdList = new ArrayList<String>();
        this.contentIdList.add(contentId);
        this.contentTypeList = new ArrayList<String>();
        this.contentTypeList.add(contentType);
    }

    public List<String> getContentIdList() {
        return contentIdList;
    }

    /**
     * The list setters replace each list on its own and do not compare lengths, so keeping IDs and
     * types paired by index is up to the caller.
     */
    public DeleteFavoriteRequest setContentIdList(List<String> contentIdList) {
        this.contentIdList = contentIdList;
        return this;
    }

    public List<String> getContentTypeList() {
        return contentTypeList;
    }

    public DeleteFavoriteRequest setContentTypeList(List<String> contentTypeList) {
        this.contentTypeList = contentTypeList;
        return this;
    }

    public DeleteFavoriteRequest setDeleteType(String deleteType) {
        this.deleteType = deleteType;
        return this;
    }
}
