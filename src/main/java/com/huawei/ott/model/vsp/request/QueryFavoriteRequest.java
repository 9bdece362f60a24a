/*
 * Pages favourites by a list of content types, with count, offset, sort type and an optional
 * rating ID, each serialized under its annotated key. Only ratingId and sortType have setters; the
 * other fields are fixed at construction.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * QueryFavoriteRequest
 */
public class QueryFavoriteRequest extends BaseRequest {

    @JsonProperty("contentTypeList")
    private List<String> contentTypeList;

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("ratingID")
    private String ratingId;

    @JsonProperty("sortType")
    private String sortType;

    public QueryFavoriteRequest() {
        // Empty implementation.
    }

    /**
     * The content-type list is held by reference, and getContentTypeList hands back that same
     * instance, so changes made through either side alter the request.
     */
    public QueryFavoriteRequest(List<String> contentTypeList, String count, String offset, String sortType) {
        this.contentTypeList = contentTypeList;
        this.count = count;
        this.offset = offset;
        this.sortType = sortType;
    }

    public List<String> getContentTypeList() {
        return contentTypeList;
    }

    public String getOffset() {
        return offset;
    }

    public QueryFavoriteRequest setRatingId(String ratingId) {
        this.ratingId = ratingId;
        return this;
    }

    public QueryFavoriteRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }
}
