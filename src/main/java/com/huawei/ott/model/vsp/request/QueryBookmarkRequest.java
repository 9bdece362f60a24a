/*
 * Pages through bookmarks using count and offset strings, a sort type, a list of bookmark types
 * and an optional BookmarkFilter. Jackson writes each of these under its annotated key.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.BookmarkFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * QueryBookmarkRequest
 */
public class QueryBookmarkRequest extends BaseRequest {

    @JsonProperty("bookmarkTypes")
    private List<String> bookmarkTypes;

    @JsonProperty("count")
    private String count;

    @JsonProperty("filter")
    private BookmarkFilter filter;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("sortType")
    private String sortType;

    public QueryBookmarkRequest() {
        // Empty implementation.
    }

    /**
     * Wraps the single bookmarkType in a new one-element list. Passing null still gives a list
     * holding one null entry, not an empty or null list.
     */
    public QueryBookmarkRequest(String bookmarkType, String count, String offset, String sortType) {
        this.bookmarkTypes = new ArrayList<String>();
        this.bookmarkTypes.add(bookmarkType);
        this.count = count;
        this.offset = offset;
        this.sortType = sortType;
    }

    public QueryBookmarkRequest setFilter(BookmarkFilter filter) {
        this.filter = filter;
        return this;
    }
}
