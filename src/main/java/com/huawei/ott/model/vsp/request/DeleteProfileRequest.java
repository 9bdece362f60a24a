/*
 * Carries the profile IDs to delete, serialized by Jackson under profileIDList; the setter returns
 * this so it can be chained after construction.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * DeleteProfileRequest
 */
public class DeleteProfileRequest extends BaseRequest {

    @JsonProperty("profileIDList")
    private List<String> profileIdList;

    public DeleteProfileRequest setProfileIdList(List<String> profileIdList) {
        this.profileIdList = profileIdList;
        return this;
    }
}
