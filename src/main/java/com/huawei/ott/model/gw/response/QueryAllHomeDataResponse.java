/*
 * Response holding a list of HomeData under "homeDataList". Unlike most responses here it also has
 * a setter, so code can replace the list after deserialization.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.vsp.response.ResultResponse;
import java.util.List;

/**
 * QueryAllHomeDataResponse
 */
public class QueryAllHomeDataResponse extends ResultResponse {

    @JsonProperty("homeDataList")
    private List<HomeData> homeDataList;

    public List<HomeData> getHomeDataList() {
        return homeDataList;
    }

    public void setHomeDataList(List<HomeData> homeDataList) {
        this.homeDataList = homeDataList;
    }
}
