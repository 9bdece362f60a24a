/*
 * Adds the bound subscribers, as plain strings from the "boundSubscribers" key, to the inherited
 * result; null when the key is absent.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * QueryBoundSubscriberResponse
 */
public class QueryBoundSubscriberResponse extends ResultResponse {

    @JsonProperty("boundSubscribers")
    private List<String> boundSubscribers;

    public List<String> getBoundSubscribers() {
        return boundSubscribers;
    }
}
