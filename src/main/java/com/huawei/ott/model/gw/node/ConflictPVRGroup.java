/*
 * Holds one group of conflicting recordings read from a reply: a type, a list of isReserves
 * strings and the PVRTask entries, with getters only.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import java.util.List;

/**
 * ConflictPVRGroup
 */
public class ConflictPVRGroup extends ExtensionField {

    @JsonProperty("type")
    private String type;

    @JsonProperty("isReserves")
    private List<String> isReserves;

    @JsonProperty("PVRList")
    private List<PVRTask> pvrList;

    public String getType() {
        return type;
    }

    public List<String> getIsReserves() {
        return isReserves;
    }

    /**
     * Carries the same JSON name as the field, so Jackson binds both to a single PVRList property.
     */
    @JsonProperty("PVRList")
    public List<PVRTask> getPVRList() {
        return pvrList;
    }
}
