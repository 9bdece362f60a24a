package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Result;

/**
 * A reply that carries a result: {"result":{"retCode":"000000000","retMsg":"..."}, ...}.
 * "000000000" is success; any other code is a failure that the controls look up by the
 * interface name (the last part of the URL path) and the code.
 */
public class ResultResponse extends BaseResponse {

    /** The return code of success. */
    public static final String SUCCESS = "000000000";

    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The return code, or null when the reply had no result.
     */
    @JsonIgnore
    public String getReturnCode() {
        return result == null ? null : result.getReturnCode();
    }

    public boolean returnCodeIsSuccess() {
        return SUCCESS.equals(getReturnCode());
    }

    /**
     * The interface name of the request: the last segment of the request URL's path, e.g.
     * "QueryProfile" for ".../VSP/V3/QueryProfile?x=y".
     */
    @JsonIgnore
    public String getInterfaceId() {
        String url = getRequestURL();
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
