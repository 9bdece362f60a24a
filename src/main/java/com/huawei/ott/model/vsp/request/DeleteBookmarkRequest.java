/*
 * Request body for deleting bookmarks: a delete type plus lists of bookmark types and item IDs,
 * each under its own JSON key.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * DeleteBookmarkRequest
 */
public class DeleteBookmarkRequest extends BaseRequest {

    @JsonProperty("bookmarkTypeList")
    private List<String> bookmarkTypeList;

    @JsonProperty("deleteType")
    private String deleteType;

    @JsonProperty("itemIDList")
    private List<String> itemIdList;

    /**
     * Each chained setter stores the list reference as given; any list never set stays null.
     */
    public DeleteBookmarkRequest setBookmarkTypeList(List<String> bookmarkTypeList) {
        this.bookmarkTypeList = bookmarkTypeList;
        return this;
    }

    public DeleteBookmarkRequest setDeleteType(String deleteType) {
        this.deleteType = deleteType;
        return this;
    }

    public DeleteBookmarkRequest setItemIdList(List<String> itemIdList) {
        this.itemIdList = itemIdList;
        return this;
    }
}
