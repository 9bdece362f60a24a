/*
 * Holds a channel logo's URL, display mode, location and size as strings bound to JSON keys by
 * Jackson annotations. Only the URL getter checks its value: it logs an error code when the URL is
 * absent. toString passes the URL through OTTAnonymize before printing, so log output does not
 * show it as stored.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * ChannelLogo
 */
public class ChannelLogo extends Metadata
{
    /**
     * Log tag taken from the simple class name and passed to DebugLog with each error-code report.
     */
    private static final String TAG = ChannelLogo.class.getSimpleName();

    /**
     * Logo URL
     */
    @JsonProperty("url")
    private String url;

    /**
     * Display mode of the logo
     */
    @JsonProperty("display")
    private String display;

    /**
     * Logo location
     */
    @JsonProperty("location")
    private String location;

    /**
     * Logo size
     */
    @JsonProperty("size")
    private String size;

    public String getDisplay()
    {
        return display;
    }

    public String getLocation()
    {
        return location;
    }

    public String getSize()
    {
        return size;
    }

    /**
     * Logs error code 38025 when url is missing, then returns url as stored. The result can be
     * null.
     */
    public String getURL()
    {
        // Null and empty both count as missing. The check only logs, so callers still receive the
        // null or empty value and must handle it.
        if (url == null || url.isEmpty())
        {
            DebugLog.error(TAG, "[ERROR_CODE]",
                ErrorCode.findError("MSA", "MSA", "38025").toString());
        }

        return url;
    }

    public void setDisplay(String display)
    {
        this.display = display;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public void setURL(String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        return "ChannelLogo{"
                + "url='" + OTTAnonymize.url(this.url) + '\''
                + ", display='" + this.display + '\''
                + ", location='" + this.location + '\''
                + ", size='" + this.size + '\''
                + '}';
    }
}
