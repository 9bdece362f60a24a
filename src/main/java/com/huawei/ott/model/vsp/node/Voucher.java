/*
 * Describes a discount voucher as Jackson binds it from JSON: its ID, apply and expiry times,
 * type, discount value, usage count, apply type and the list of scopes it applies to. voucherType
 * and applyType hold string codes listed in the nested VoucherType and ApplyType interfaces. Every
 * value, including counts and amounts, stays a string, so callers must parse it before doing
 * arithmetic. toString masks the voucher ID before printing.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.util.List;

/**
 * 优惠券
 */
public class Voucher extends ExtensionField {
    /**
     * 优惠券ID
     */
    @JsonProperty("voucherID")
    private String voucherId;
    /**
     * 优惠券的适用时间
     */
    @JsonProperty("applyTime")
    private String applyTime;
    /**
     * 优惠券的过期时间
     */
    @JsonProperty("expireTime")
    private String expireTime;
    /**
     * 优惠券类型
     */
    @JsonProperty("voucherType")
    private String voucherType;
    /**
     * 优惠券的打折程度或者扣费金额。
     */
    @JsonProperty("discount")
    private String discount;
    /**
     * 优惠券可用次数。
     */
    @JsonProperty("cycleCount")
    private String cycleCount;
    /**
     * 优惠券应用类型，取值见ApplyType
     */
    @JsonProperty("applyType")
    private String applyType;

    /**
     * 应用范围列表
     */
    @JsonProperty("applyScopes")
    private List<String> applyScopeList;

    /**
     * Returns the held list itself, so edits by the caller change this voucher. It is null when
     * the JSON lacked applyScopes.
     */
    public List<String> getApplyScopeList() {
        return applyScopeList;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getApplyType() {
        return applyType;
    }

    /**
     * The usage count arrives as a string, so convert it first, for example Integer.parseInt("3")
     * gives 3. A null or non-numeric value would make that parse throw.
     */
    public String getCycleCount() {
        return cycleCount;
    }

    /**
     * As the field doc says, this holds either a discount level or a deduction amount. The
     * voucherType tells which, for example DISCOUNT "1" versus DEDUCTION "2".
     */
    public String getDiscount() {
        return discount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public String getVoucherType() {
        return voucherType;
    }

    /**
     * Setters store values as given, with no format or range checks.
     */
    public void setApplyScopeList(List<String> applyScopeList) {
        this.applyScopeList = applyScopeList;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setCycleCount(String cycleCount) {
        this.cycleCount = cycleCount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    @Override
    public String toString() {
        // Only voucherId passes through OTTAnonymize.password; the times, discount and other
        // fields print in full.
        return "Voucher{" +
                "voucherId='" + OTTAnonymize.password(voucherId) + '\'' +
                ", applyTime='" + applyTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", voucherType='" + voucherType + '\'' +
                ", discount='" + discount + '\'' +
                ", cycleCount='" + cycleCount + '\'' +
                ", applyType='" + applyType + '\'' +
                ", applyScopeList=" + applyScopeList +
                '}';
    }

    /**
     * Numeric codes kept as strings: "1" is a discount voucher, "2" a fixed-amount voucher and "3"
     * a full deduction.
     */
    public interface VoucherType {

        /**
         * 优惠券类型 折扣优惠券
         */
        String DISCOUNT = "1";

        /**
         * 优惠券类型 金额优惠券
         */
        String DEDUCTION = "2";

        /**
         * 优惠券类型 全额优惠券
         */
        String FULL_DEDUCTION = "3";
    }

    /**
     * Unlike VoucherType, these codes are the uppercase names themselves, so the JSON carries, for
     * example, "ALL_TVOD" literally and matching is case-sensitive.
     */
    public interface ApplyType {

        /**
         * 优惠券应用类型 定价计划
         */
        String PROD = "PROD";

        /**
         * 优惠券应用类型 产品包
         */
        String SERVICE = "SERVICE";

        /**
         * 优惠券应用类型 内容
         */
        String CONTENT = "CONTENT";

        /**
         * 优惠券应用类型 节点
         */
        String NODE = "NODE";


        /**
         * 优惠券应用类型 全部产品
         */
        String ALL_PROD = "ALL_PROD";

        /**
         * 优惠券应用类型 全部TVOD
         */
        String ALL_TVOD = "ALL_TVOD";

        /**
         * 优惠券应用类型 全部SVOD
         */
        String ALL_SVOD = "ALL_SVOD";


        /**
         * 优惠券应用类型 默认计费点
         */
        String DEFAULT_FEE = "DEFAULT_FEE";
    }
}
