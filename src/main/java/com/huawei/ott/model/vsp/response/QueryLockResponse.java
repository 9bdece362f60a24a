/*
 * Adds LockItem nodes and a string total to the inherited result.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.LockItem;
import java.util.List;

/**
 * QueryLockResponse
 */
public class QueryLockResponse extends ResultResponse {

    /**
     * The JSON key is "locks" while the field is lockList; only the annotation ties the two.
     */
    @JsonProperty("locks")
    private List<LockItem> lockList;

    @JsonProperty("total")
    private String total;

    public List<LockItem> getLockList() {
        return lockList;
    }

    public String getTotal() {
        return total;
    }
}
