package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Base of every request body: serialized to JSON by BaseControl. The page name, the time the
 * request was made and the URL it went to stay on the app's side (quality reports and logs), as
 * does extendsParam (from Metadata), which goes out only in the user-action broadcast.
 */
public class BaseRequest extends Metadata {

    @JsonIgnore
    private String pageName;

    @JsonIgnore
    private long time = System.currentTimeMillis();

    @JsonIgnore
    private String requestURL;

    @JsonIgnore
    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * @return when this request was made, in milliseconds since the epoch
     */
    @JsonIgnore
    public long getTime() {
        return time;
    }

    @JsonIgnore
    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }
}
