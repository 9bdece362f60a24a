/*
 * Reads the topics reply together with nextIntervalPeriod, which is kept as a string and passed on
 * as received.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Topic;
import java.util.List;

/**
 * GetTopicsResponse
 */
public class GetTopicsResponse extends ResultResponse {

    @JsonProperty("nextIntervalPeriod")
    private String nextIntervalPeriod;

    @JsonProperty("topics")
    private List<Topic> topics;

    public String getNextIntervalPeriod() {
        return nextIntervalPeriod;
    }

    public List<Topic> getTopics() {
        return topics;
    }
}
