/*
 * Holds the payment details of a request or response as plain String fields, which Jackson maps to
 * and from JSON through the @JsonProperty key on each field, alongside whatever ExtensionField
 * carries. Each getter and setter only reads or writes its field, with no checks, so any value,
 * null included, passes through unchanged. The nested interfaces give the String constants the
 * code offers for servicePayType, canExceedQuota, subServicePayType and idType. toString builds a
 * one-line summary in which a few fields are first passed through OTTAnonymize.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

public class PaymentInfo extends ExtensionField {
    @JsonProperty("servicePayType")
    private String servicePayType;

    /**
     * The JSON key is promoCodeID, while the Java field and its accessors use promoCode, so the
     * key and the name must be changed together.
     */
    @JsonProperty("promoCodeID")
    private String promoCode;

    @JsonProperty("mobilePhone")
    private String mobilePhone;

    @JsonProperty("verifyCode")
    private String verifyCode;

    @JsonProperty("discountFee")
    private String discountFee;

    /**
     * This flag is kept as a String, not a boolean; the CanExceedQuota constants give its two
     * values, "0" and "1".
     */
    @JsonProperty("canExceedQuota")
    private String canExceedQuota;

    @JsonProperty("subServicePayType")
    private String subServicePayType;

    /**
     * Read and written under the JSON key merchantTranID, while its accessors end in Id rather
     * than ID.
     */
    @JsonProperty("merchantTranID")
    private String merchantTranID;

    @JsonProperty("finalFee")
    private String finalFee;

    @JsonProperty("externalVoucherID")
    private String externalVoucherID;

    @JsonProperty("externalVoucherPrice")
    private String externalVoucherPrice;

    @JsonProperty("streamyxUserID")
    private String streamyxUserID;

    /**
     * The JSON keys IDType and IDNO are upper case, while the fields are idType and idNO; the
     * IDType constants list values such as "New NRIC".
     */
    @JsonProperty("IDType")
    private String idType;

    @JsonProperty("IDNO")
    private String idNO;

    /**
     * The GST values come under the upper-case keys GSTCode and GSTRatio and, like every other
     * field here, stay unparsed Strings.
     */
    @JsonProperty("GSTCode")
    private String gstCode;

    @JsonProperty("GSTRatio")
    private String gstRatio;

    public String getCanExceedQuota() {
        return canExceedQuota;
    }

    public String getDiscountFee() {
        return discountFee;
    }

    /**
     * The accessor name ends in Id, while the field and its JSON key end in ID.
     */
    public String getExternalVoucherId() {
        return externalVoucherID;
    }

    public String getExternalVoucherPrice() {
        return externalVoucherPrice;
    }

    public String getFinalFee() {
        return finalFee;
    }

    public String getGSTCode() {
        return gstCode;
    }

    public String getGSTRatio() {
        return gstRatio;
    }

    public String getIdNO() {
        return idNO;
    }

    public String getIdType() {
        return idType;
    }

    public String getMerchantTranId() {
        return merchantTranID;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getServicePayType() {
        return servicePayType;
    }

    public String getStreamyxUserId() {
        return streamyxUserID;
    }

    public String getSubServicePayType() {
        return subServicePayType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setCanExceedQuota(String canExceedQuota) {
        this.canExceedQuota = canExceedQuota;
    }

    public void setDiscountFee(String discountFee) {
        this.discountFee = discountFee;
    }

    public void setExternalVoucherId(String externalVoucherID) {
        this.externalVoucherID = externalVoucherID;
    }

    public void setExternalVoucherPrice(String externalVoucherPrice) {
        this.externalVoucherPrice = externalVoucherPrice;
    }

    public void setFinalFee(String finalFee) {
        this.finalFee = finalFee;
    }

    public void setGSTCode(String gstCode) {
        this.gstCode = gstCode;
    }

    public void setGSTRatio(String gstRatio) {
        this.gstRatio = gstRatio;
    }

    public void setIdNO(String idNO) {
        this.idNO = idNO;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setMerchantTranId(String merchantTranID) {
        this.merchantTranID = merchantTranID;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setServicePayType(String servicePayType) {
        this.servicePayType = servicePayType;
    }

    public void setStreamyxUserId(String streamyxUserID) {
        this.streamyxUserID = streamyxUserID;
    }

    public void setSubServicePayType(String subServicePayType) {
        this.subServicePayType = subServicePayType;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String toString() {
        // promoCode, verifyCode and merchantTranID pass through OTTAnonymize.password, and
        // mobilePhone through OTTAnonymize.phoneNumber, before they are appended; the other fields
        // are concatenated directly, so a null one prints as the text null. The labels are Java
        // field names, so promoCode shows here under that name, not promoCodeID.
        return "PaymentInfo{" +
                "servicePayType='" + servicePayType + '\'' +
                ", promoCode='" + OTTAnonymize.password(promoCode) + '\'' +
                ", mobilePhone='" + OTTAnonymize.phoneNumber(mobilePhone) + '\'' +
                ", verifyCode='" + OTTAnonymize.password(verifyCode) + '\'' +
                ", discountFee='" + discountFee + '\'' +
                ", canExceedQuota='" + canExceedQuota + '\'' +
                ", subServicePayType='" + subServicePayType + '\'' +
                ", merchantTranID='" + OTTAnonymize.password(merchantTranID) + '\'' +
                ", finalFee='" + finalFee + '\'' +
                ", externalVoucherID='" + externalVoucherID + '\'' +
                ", externalVoucherPrice='" + externalVoucherPrice + '\'' +
                ", streamyxUserID='" + streamyxUserID + '\'' +
                ", idType='" + idType + '\'' +
                ", idNO='" + idNO + '\'' +
                ", gstCode='" + gstCode + '\'' +
                ", gstRatio='" + gstRatio + '\'' +
                '}';
    }

    /**
     * These are values for servicePayType, and each constant's value equals its own name.
     */
    public interface ServicePayType {
        String CASH = "CASH";
        String VOUCHER = "VOUCHER";
        String PREPAY = "PREPAY";
        String MOBILE = "MOBILE";
        String OSES = "OSES";
        String STREAMYX_BILL = "STREAMYX_BILL";
        String POINTS = "POINTS";
    }

    /**
     * These are values for canExceedQuota; because the field is a String, a value is matched
     * against these Strings, not parsed as a number or a boolean.
     */
    public interface CanExceedQuota {
        String CANNOT = "0";
        String CAN = "1";
    }

    /**
     * These are values for subServicePayType, in mixed case unlike the upper-case ServicePayType
     * values; String equality is case-sensitive, so these exact spellings matter.
     */
    public interface SubServicePayType {
        String ITALK = "iTalk";
        String DIGIBILL = "Digibill";
        String MAYBANK2U = "Maybank2u";
        String RHB = "RHB";
        String CIMBCLICKS = "CIMBClicks";
        String PAYPAL = "Paypal";
        String CREDITORDEBITCARD = "CreditOrDebitCard";
    }

    /**
     * These are values for idType; unlike the other constant sets, they contain spaces, as in "Old
     * NRIC".
     */
    public interface IDType {
        String OLD_NRIC = "Old NRIC";
        String NEW_NRIC = "New NRIC";
        String PASSPORT = "Passport";
    }
}
