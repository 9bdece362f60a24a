/*
 * Adds to the inherited result two lists read by Jackson, one of BookmarkItem nodes and one of VOD
 * nodes, plus a total.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.BookmarkItem;
import com.huawei.ott.model.vsp.node.VOD;
import java.util.List;

/**
 * QueryBookmarkResponse
 */
public class QueryBookmarkResponse extends ResultResponse {

    @JsonProperty("bookmarkList")
    private List<BookmarkItem> bookmarkList;

    @JsonProperty("bookmarkOfVODList")
    private List<VOD> bookmarkOfVODList;

    /**
     * The total arrives as a string, so callers must parse it; it is null when the key was
     * missing.
     */
    @JsonProperty("total")
    private String total;

    public List<BookmarkItem> getBookmarkList() {
        return bookmarkList;
    }

    public List<VOD> getBookmarkOfVODList() {
        return bookmarkOfVODList;
    }

    public String getTotal() {
        return total;
    }
}
