package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import java.util.List;

/**
 * ConflictPVRGroup
 */
public class ConflictPVRGroup extends ExtensionField {

    @JsonProperty("isReserves")
    private List<String> isReserves;

    @JsonProperty("PVRList")
    private List<PVRTask> pvrList;

    public List<String> getIsReserves() {
        return isReserves;
    }

    public List<PVRTask> getPVRList() {
        return pvrList;
    }
}
