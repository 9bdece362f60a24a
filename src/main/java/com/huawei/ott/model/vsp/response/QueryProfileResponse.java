/*
 * Adds the Profile nodes of "profileList" and a total to the inherited result; the total is a
 * string that a caller must parse before counting with it.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Profile;
import java.util.List;

/**
 * QueryProfileResponse
 */
public class QueryProfileResponse extends ResultResponse {

    @JsonProperty("profileList")
    private List<Profile> profileList;

    @JsonProperty("total")
    private String total;

    public List<Profile> getProfileList() {
        return profileList;
    }

    public String getTotal() {
        return total;
    }
}
