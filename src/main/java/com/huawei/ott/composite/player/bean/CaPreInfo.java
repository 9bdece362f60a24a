/*
 * Holds prefetched CA request data as three strings whose JSON keys are fixed by @JsonProperty, so
 * Jackson reads ServerUrl, CustomData and HttpHeaderData whatever the Java names are.
 */
package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ca预取内容
 */

public class CaPreInfo
{
    @JsonProperty("ServerUrl")
    private String serverUrl;

    @JsonProperty("CustomData")
    private String customData;

    /**
     * The JSON key HttpHeaderData is bound to the field named header.
     */
    @JsonProperty("HttpHeaderData")
    private String header;

    public String getCustomData()
    {
        return customData;
    }

    public String getHeader()
    {
        return header;
    }

    public String getServerURL()
    {
        return serverUrl;
    }

    public void setCustomData(String customData)
    {
        this.customData = customData;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public void setServerURL(String serverUrl)
    {
        this.serverUrl = serverUrl;
    }
}
