/*
 * Request body holding the HomeParam entries, one for each kind of home data wanted; the setter
 * returns this.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.HomeParam;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * QueryAllHomeDataRequest
 */
public class QueryAllHomeDataRequest extends BaseRequest {

    /**
     * The list is kept by reference, so the getter returns the caller's own list.
     */
    @JsonProperty("homeParamList")
    private List<HomeParam> homeParamList;

    public List<HomeParam> getHomeParamList() {
        return homeParamList;
    }

    public QueryAllHomeDataRequest setHomeParamList(List<HomeParam> homeParamList) {
        this.homeParamList = homeParamList;
        return this;
    }
}
