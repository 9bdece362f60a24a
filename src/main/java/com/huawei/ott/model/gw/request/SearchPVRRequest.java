/*
 * Search request body with a search key, the paging values count and offset, and an optional
 * SinglePVRFilter. The constructors fill the first three; the four-argument one also hands
 * pageName to BaseRequest. The filter is attached afterwards through its chained setter.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.SinglePVRFilter;
import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 * SearchPVRRequest
 */
public class SearchPVRRequest extends BaseRequest {

    /**
     * count and offset are strings and go into the JSON as given; nothing here checks that they
     * are numbers.
     */
    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("searchKey")
    private String searchKey;

    @JsonProperty("singlePVRFilter")
    private SinglePVRFilter singlePVRFilter;

    public SearchPVRRequest() {
        // Empty implementation.
    }

    public SearchPVRRequest(String searchKey, String count, String offset) {
        this.searchKey = searchKey;
        this.count = count;
        this.offset = offset;
    }

    public SearchPVRRequest(String searchKey, String count, String offset, String pageName) {
        this.searchKey = searchKey;
        this.count = count;
        this.offset = offset;
        // pageName has no field in this class; it is stored through the inherited setPageName.
        setPageName(pageName);
    }

    public SinglePVRFilter getSinglePVRfilter() {
        return singlePVRFilter;
    }

    public SearchPVRRequest setSinglePVRFilter(SinglePVRFilter singlePVRFilter) {
        this.singlePVRFilter = singlePVRFilter;
        return this;
    }
}
