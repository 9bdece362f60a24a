/*
 * Request body carrying playbill ids under the key playbillIDList; the setter returns this.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * CancelPVRByPlaybillIdRequest
 */
public class CancelPVRByPlaybillIdRequest extends BaseRequest {

    @JsonProperty("playbillIDList")
    private List<String> playbillIdList;

    /**
     * Returns the same list that was set, not a copy.
     */
    public List<String> getPlaybillIdList() {
        return playbillIdList;
    }

    public CancelPVRByPlaybillIdRequest setPlaybillIdList(List<String> playbillIdList) {
        this.playbillIdList = playbillIdList;
        return this;
    }
}
