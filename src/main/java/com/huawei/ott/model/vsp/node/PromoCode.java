/*
 * Holds one promo code record as Jackson maps it to and from JSON. The wire key promoCodeID maps
 * to the Java field promoCodeId. Every scalar, including the used flag and the action type, is
 * kept as a string, and the voucher is a nested object. Nested interfaces give named constants for
 * the codes the actionType and isUsed fields carry.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PromoCode extends ExtensionField {

    /**
     * The JSON key ends in uppercase ID while the field uses camel case Id; the annotation keeps
     * the wire name, so renaming the field leaves the JSON unchanged.
     */
    @JsonProperty("promoCodeID")
    private String promoCodeId;
    @JsonProperty("actionTime")
    private String actionTime;
    @JsonProperty("actionType")
    private String actionType;
    /**
     * This is a string code from UseStatus rather than a boolean, so compare it with equals
     * against UseStatus.USED or UNUSED.
     */
    @JsonProperty("isUsed")
    private String isUsed;
    @JsonProperty("voucher")
    private Voucher voucher;

    public String getActionTime() {
        return this.actionTime;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getIsUsed() {
        return this.isUsed;
    }

    public String getPromoCodeId() {
        return this.promoCodeId;
    }

    public Voucher getVoucher() {
        return this.voucher;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public void setPromoCodeId(String promoCodeId) {
        this.promoCodeId = promoCodeId;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public String toString() {
        // String fields are quoted, while voucher prints through its own toString, or as null when
        // unset, e.g. voucher=null.
        return "PromoCode{" +
                "promoCodeId='" + promoCodeId + '\'' +
                ", actionTime='" + actionTime + '\'' +
                ", actionType='" + actionType + '\'' +
                ", isUsed='" + isUsed + '\'' +
                ", voucher=" + voucher +
                '}';
    }

    /**
     * Interface fields are implicitly public static final, so these act as named string codes for
     * actionType.
     */
    public interface ActionType {
        /**
         * ActionType
         * 1=Subscribe event
         */
        String SUBSCRIBE_EVENT = "1";

        /**
         * ActionType
         * 2=Share event
         */
        String SHARE_EVENT = "2";
    }

    public interface UseStatus {
        /**
         * IsUsed
         * 0=Unused
         */
        String UNUSED = "0";

        /**
         * IsUsed
         * 1=Used
         */
        String USED = "1";
    }
}
