package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Base of every reply parsed from the server's JSON. The control sets the URL it called.
 */
public class BaseResponse extends Metadata {

    @JsonIgnore
    private String requestURL;

    @JsonIgnore
    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }
}
