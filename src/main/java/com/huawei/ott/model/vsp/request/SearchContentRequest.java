/*
 * Builds a content search: search key, paging count and offset, content types, sort type, search
 * scopes, subject IDs and search fields, plus an optional excluder and filter. The full
 * constructor takes lists; the short one wraps a single content type and a single search scope in
 * one-element lists and stores one subjectId instead of a list. The excluder, filter and subjectId
 * can be set afterwards through chained setters, and the excluder and offset can be read back.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.SearchExcluder;
import com.huawei.ott.model.vsp.node.SearchField;
import com.huawei.ott.model.vsp.node.SearchFilter;
import java.util.Collections;
import java.util.List;

/**
 * SearchContentRequest
 */
public class SearchContentRequest extends BaseRequest {

    @JsonProperty("contentTypes")
    private List<String> contentTypes;

    @JsonProperty("count")
    private String count;

    @JsonProperty("excluder")
    private SearchExcluder excluder;

    @JsonProperty("filter")
    private SearchFilter filter;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("searchFields")
    private List<SearchField> searchFields;

    @JsonProperty("searchKey")
    private String searchKey;

    @JsonProperty("searchScopes")
    private List<String> searchScopes;

    @JsonProperty("sortType")
    private String sortType;

    /**
     * Both a single subjectID and a subjectIDs list exist as separate keys; each constructor path
     * fills at most one of them.
     */
    @JsonProperty("subjectID")
    private String subjectId;

    @JsonProperty("subjectIDs")
    private List<String> subjectIds;

    public SearchContentRequest() {
        // Empty implementation.
    }

    /**
     * Stores every list reference as given, without copying, so later changes to a caller's list
     * show up in the request.
     */
    public SearchContentRequest(String searchKey, String count, String offset, List<String> contentTypes, String sortType, List<String> searchScopes, List<String> subjectIds, List<SearchField> searchFields) {
        this.searchKey = searchKey;
        this.count = count;
        this.offset = offset;
        this.contentTypes = contentTypes;
        this.sortType = sortType;
        this.searchScopes = searchScopes;
        this.subjectIds = subjectIds;
        this.searchFields = searchFields;
    }

    public SearchContentRequest(String searchKey, String count, String offset, String contentType,
            String sortType, String searchScope, String subjectId) {
        // Delegates to the list constructor, wrapping contentType and searchScope with
        // Collections.singletonList and passing null for subjectIds and searchFields; a
        // contentType c becomes the immutable list [c], and a null contentType yields a list
        // holding one null rather than a null list.
        this(searchKey, count, offset, Collections.singletonList(contentType), sortType,
                Collections.singletonList(searchScope), null, null);
        // Set after delegation because the list constructor has no single-ID parameter; this path
        // fills subjectID and leaves subjectIDs null.
        this.subjectId = subjectId;
    }

    public SearchExcluder getExcluder() {
        return excluder;
    }

    public SearchContentRequest setExcluder(SearchExcluder excluder) {
        this.excluder = excluder;
        return this;
    }

    public SearchContentRequest setFilter(SearchFilter filter) {
        this.filter = filter;
        return this;
    }

    public String getOffset() {
        return offset;
    }

    public SearchContentRequest setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }
}
