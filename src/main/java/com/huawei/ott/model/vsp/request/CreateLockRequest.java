/*
 * Request body sending locks of one type under the JSON key "locks".
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Lock;
import java.util.ArrayList;
import java.util.List;

/**
 * CreateLockRequest
 */
public class CreateLockRequest extends BaseRequest {

    @JsonProperty("locks")
    private List<Lock> lockList;

    @JsonProperty("type")
    private String type;

    public CreateLockRequest() {
        // Empty implementation.
    }

    /**
     * Starts a new mutable list holding just the given lock; getLockList returns that list, so
     * more locks can be added. The no-argument form leaves the list null.
     */
    public CreateLockRequest(String type, Lock lock) {
        this.type = type;
        this.lockList = new ArrayList<Lock>();
        this.lockList.add(lock);
    }

    public List<Lock> getLockList() {
        return lockList;
    }
}
