/*
 * Carries a VAS play request: the VAS ID, a CheckLock, and product sort and return options,
 * serialized under the keys in the annotations, with VASID in capitals. Only a no-argument
 * constructor exists, so every value comes from setters. setCheckLock returns void, while the
 * others return this. The nested interfaces name the codes for sortType and isReturnProduct.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.CheckLock;

public class PlayVASRequest extends BaseRequest {
    
    @JsonProperty(value = "VASID")
    private String vasId;
    @JsonProperty(value = "checkLock")
    private CheckLock checkLock;
    @JsonProperty(value = "sortType")
    private String sortType;
    @JsonProperty(value = "isReturnProduct")
    private String isReturnProduct;

    public PlayVASRequest() {
        // Empty implementation.
    }

    public void setCheckLock(CheckLock checkLock) {
        this.checkLock = checkLock;
    }

    public PlayVASRequest setIsReturnProduct(String isReturnProduct) {
        this.isReturnProduct = isReturnProduct;
        return this;
    }

    public PlayVASRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public PlayVASRequest setVASId(String vasId) {
        this.vasId = vasId;
        return this;
    }

    @Override
    public String toString() {
        return "PlayVASRequest{" +
                "vasId='" + vasId + '\'' +
                ", checkLock=" + checkLock +
                ", isReturnProduct='" + isReturnProduct + '\'' +
                ", sortType='" + sortType + '\'' +
                '}';
    }

    /**
     * These are the same strings as the sort codes in the VOD and channel play requests, under
     * different constant names.
     */
    public interface ProductSortType {

        String PRICE_ASCEND = "PRICE:ASC";
        String PRICE_DESCEND = "PRICE:DESC";
    }

    public interface IsReturnProduct {

        String NOT_RETURN = "0";
        String RETURN = "1";
    }
}
