/*
 * Response read from JSON carrying conflict groups, an isNPVRSpaceEnough flag and a masterSTB
 * Device, on top of the result fields from ResultResponse. With getters only, values come from
 * deserialization, and a key missing from the reply leaves its getter returning null.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.ConflictPVRGroup;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.response.ResultResponse;
import java.util.List;

/**
 * AddPVRResponse
 */
public class AddPVRResponse extends ResultResponse {

    @JsonProperty("conflictPVRGroupList")
    private List<ConflictPVRGroup> conflictPVRGroupList;

    /**
     * The flag is a String, not a boolean, so callers compare its text.
     */
    @JsonProperty("isNPVRSpaceEnough")
    private String isNPVRSpaceEnough;

    @JsonProperty("masterSTB")
    private Device masterSTB;

    public List<ConflictPVRGroup> getConflictPVRGroupList() {
        return conflictPVRGroupList;
    }

    public String getIsNPVRSpaceEnough() {
        return isNPVRSpaceEnough;
    }

    public Device getMasterSTB() {
        return masterSTB;
    }
}
