/*
 * Request body naming single PVR recordings by id plus a storage type, serialized under the keys
 * "singlePVRIDList" and "storageType"; both setters return this, so the request can be built in
 * one chained expression.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * QueryPVRSpaceByIDRequest
 */
public class QueryPVRSpaceByIDRequest extends BaseRequest {

    /**
     * The JSON key spells "ID" in capitals while the field says "Id"; the annotation keeps the key
     * as written.
     */
    @JsonProperty("singlePVRIDList")
    private List<String> singlePVRIdList;

    @JsonProperty("storageType")
    private String storageType;

    public QueryPVRSpaceByIDRequest setSinglePVRIdList(List<String> singlePVRIdList) {
        this.singlePVRIdList = singlePVRIdList;
        return this;
    }

    public QueryPVRSpaceByIDRequest setStorageType(String storageType) {
        this.storageType = storageType;
        return this;
    }
}
