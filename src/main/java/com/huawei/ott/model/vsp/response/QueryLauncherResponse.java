/*
 * Adds three strings to the inherited result: a launcher link, a version and the value of the
 * "getTopicUrl" key.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryLauncherResponse
 */
public class QueryLauncherResponse extends ResultResponse {

    @JsonProperty("getTopicUrl")
    private String getTopicUrl;

    @JsonProperty("launcherLink")
    private String launcherLink;

    @JsonProperty("version")
    private String version;

    /**
     * Named by putting get before the field name getTopicUrl, as the bean pattern does for every
     * field here.
     */
    public String getGetTopicUrl() {
        return getTopicUrl;
    }

    public String getLauncherLink() {
        return launcherLink;
    }

    public String getVersion() {
        return version;
    }
}
