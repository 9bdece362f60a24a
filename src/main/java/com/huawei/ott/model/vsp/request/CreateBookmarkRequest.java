/*
 * Request body holding a list of bookmarks under the JSON key "bookmarks".
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Bookmark;
import java.util.List;

/**
 * CreateBookmarkRequest
 */
public class CreateBookmarkRequest extends BaseRequest {

    @JsonProperty("bookmarks")
    private List<Bookmark> bookmarks;

    public CreateBookmarkRequest() {
        // Empty implementation.
    }

    public CreateBookmarkRequest(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the request was built with the
     * no-argument constructor.
     */
    public List<Bookmark> getBookmarkList() {
        return bookmarks;
    }
}
