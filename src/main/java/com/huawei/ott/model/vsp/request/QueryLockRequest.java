/*
 * Pages one profile's locks, filtered by a list of lock types, with count and offset strings.
 * Optional isShare and sortType values are set through chainable setters.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * QueryLockRequest
 */
public class QueryLockRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("isShare")
    private String isShare;

    @JsonProperty("lockTypes")
    private List<String> lockTypes;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("profileID")
    private String profileId;

    @JsonProperty("sortType")
    private String sortType;

    public QueryLockRequest() {
        // Empty implementation.
    }

    /**
     * Sets the profile, lock types and paging in one step. The list is kept by reference, and
     * isShare and sortType stay null until set.
     */
    public QueryLockRequest(String profileId, List<String> lockTypes, String count, String offset) {
        this.profileId = profileId;
        this.lockTypes = lockTypes;
        this.count = count;
        this.offset = offset;
    }

    public QueryLockRequest setIsShare(String isShare) {
        this.isShare = isShare;
        return this;
    }

    public QueryLockRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }
}
