/*
 * Holds one product-package subscription record that Jackson maps to and from JSON. The
 * @JsonProperty annotation on each field, not the Java field name, fixes its wire key, for example
 * "productID", "productDesc", "restrictions" and "triggers". Every field is a nullable reference,
 * set only by the setters or by Jackson, and flags, states, counts and the price all arrive as
 * strings rather than booleans or numbers. The nested interfaces hold the string codes that
 * callers compare against servicePayType, subServicePayType, productType, isAutoExtend,
 * isMainPackage, orderState and chargeMode.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.util.List;

/**
 * toString below lists only the fields declared in this class and does not call the ExtensionField
 * superclass's toString.
 */
public class Subscription extends ExtensionField {

    /**
     * 产品包key.
     */
    @JsonProperty("productOrderKey")
    private String productOrderKey;

    /**
     * 产品包ID.
     */
    @JsonProperty("productID")
    private String productId;

    /**
     * 产品包名称.
     */
    @JsonProperty("productName")
    private String productName;

    /**
     * 产品包描述.
     */
    @JsonProperty("productDesc")
    private String productDescription;

    /**
     * 产品包计费方式.
     */
    @JsonProperty("servicePayType")
    private String servicePayType;

    /**
     * 产品包计费子方式.
     */
    @JsonProperty("subServicePayType")
    private String subServicePayType;

    /**
     * 产品包价格.
     */
    @JsonProperty("price")
    private String price;

    /**
     * 有效时长的开始时间.
     */
    @JsonProperty("startTime")
    private String startTime;

    /**
     * 有效时长的结束时间.
     */
    @JsonProperty("endTime")
    private String endTime;

    /**
     * 产品包类型.
     */
    @JsonProperty("productType")
    private String productType;

    /**
     * 产品包订购时间.
     */
    @JsonProperty("orderTime")
    private String orderTime;

    /**
     * 产品包是否自动续订.
     */
    @JsonProperty("isAutoExtend")
    private String isAutoExtend;

    /**
     * 价格组成对象.
     */
    @JsonProperty("priceObjectDetail")
    private PriceObjectDetail priceObjectDetail;

    /**
     * 用户设备标识.
     */
    @JsonProperty("deviceID")
    private String deviceId;

    /**
     * 用户标识.
     */
    @JsonProperty("profileID")
    private String profileId;

    /**
     * 是否是主产品包.
     */
    @JsonProperty("isMainPackage")
    private String isMainPackage;

    /**
     * 产品包的状态.
     */
    @JsonProperty("orderState")
    private String orderState;

    /**
     * 产品包限制策略.
     */
    @JsonProperty("restrictions")
    private List<ProductRestriction> conditionList;

    /**
     * 产品包计次触发License列表.
     */
    @JsonProperty("triggers")
    private List<GetLicenseTrigger> getLicenseTriggerList;

    /**
     * 产品包内总的频次.
     */
    @JsonProperty("totalChooseNum")
    private String totalChooseNum;

    /**
     * 产品包内可用频次.
     */
    @JsonProperty("residualChooseNum")
    private String residualChooseNum;

    /**
     * 产品包自动续生周期结束时间.
     */
    @JsonProperty("cycleEndTime")
    private String cycleEndTime;

    /**
     * 产品包节目租赁观看期.
     */
    @JsonProperty("contentRentPeriod")
    private String contentRentPeriod;

    /**
     * 产品按次计费的按次方式.
     */
    @JsonProperty("chargeMode")
    private String chargeMode;

    /**
     * 产品订购ALC有效时长.
     */
    @JsonProperty("periodLength")
    private String periodLength;

    /**
     * 产品包图片.
     */
    @JsonProperty("picture")
    private Picture picture;

    /**
     * The text is one of the ChargeMode codes, or null when the "chargeMode" key was absent.
     */
    public String getChargeMode() {
        return chargeMode;
    }

    /**
     * Returns the list read from the "restrictions" key itself, not a copy, so a caller that
     * changes it also changes this object and its toString output; null when the key was absent.
     */
    public List<ProductRestriction> getConditionList() {
        return conditionList;
    }

    public String getContentRentPeriod() {
        return contentRentPeriod;
    }

    public String getCycleEndTime() {
        return cycleEndTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The doubled "Get" comes from the field name getLicenseTriggerList, whose JSON key is
     * "triggers"; the stored list is returned as is, so changes made through it are shared.
     */
    public List<GetLicenseTrigger> getGetLicenseTriggerList() {
        return getLicenseTriggerList;
    }

    /**
     * Compare with IsAutoExtend.YES ("1") or IsAutoExtend.NO ("0") using String.equals; a null or
     * any other text matches neither.
     */
    public String getIsAutoExtend() {
        return isAutoExtend;
    }

    /**
     * Same "1"/"0" pattern, matched against IsMainPackage.MAIN and IsMainPackage.NON_MAIN.
     */
    public String getIsMainPackage() {
        return isMainPackage;
    }

    /**
     * Matched against OrderState.SUBSCRIBED ("1") and OrderState.CANCEL_SUBSCRIBED ("0"); the
     * field stays null if the response had no "orderState".
     */
    public String getOrderState() {
        return orderState;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPeriodLength() {
        return periodLength;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * The price is kept exactly as received, so arithmetic needs an explicit parse such as new
     * BigDecimal("9.90"), which throws on null or non-numeric text; check the value first.
     */
    public String getPrice() {
        return price;
    }

    public PriceObjectDetail getPriceObjectDetail() {
        return priceObjectDetail;
    }

    public String getProductDescription() {
        return productDescription;
    }

    /**
     * Filled from the JSON key "productID"; only the field annotation bridges the different
     * capitalisation.
     */
    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOrderKey() {
        return productOrderKey;
    }

    /**
     * Compare with ProductType.BY_PERIOD ("0") or ProductType.BY_TIMES ("1").
     */
    public String getProductType() {
        return productType;
    }

    public String getProfileId() {
        return profileId;
    }

    /**
     * Both choose counts are text, so parse them before comparing: as strings, "10" sorts before
     * "3".
     */
    public String getResidualChooseNum() {
        return residualChooseNum;
    }

    /**
     * Compare with the ServicePayType constants through case-sensitive String.equals. A constant's
     * name is not always its value: PRE_PAY holds "PREPAY".
     */
    public String getServicePayType() {
        return servicePayType;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Compare against the SubServicePayType constants, whose mixed-case values must match exactly.
     */
    public String getSubServicePayType() {
        return subServicePayType;
    }

    public String getTotalChooseNum() {
        return totalChooseNum;
    }

    public void setChargeMode(final String chargeMode) {
        this.chargeMode = chargeMode;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setConditionList(final List<ProductRestriction> conditionList) {
        this.conditionList = conditionList;
    }

    public void setContentRentPeriod(final String contentRentPeriod) {
        this.contentRentPeriod = contentRentPeriod;
    }

    public void setCycleEndTime(final String cycleEndTime) {
        this.cycleEndTime = cycleEndTime;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    /**
     * Keeps the given list reference; Jackson writes and reads it under the key "triggers".
     */
    public void setGetLicenseTriggerList(final List<GetLicenseTrigger> getLicenseTriggerList) {
        this.getLicenseTriggerList = getLicenseTriggerList;
    }

    public void setIsAutoExtend(final String isAutoExtend) {
        this.isAutoExtend = isAutoExtend;
    }

    public void setIsMainPackage(final String isMainPackage) {
        this.isMainPackage = isMainPackage;
    }

    public void setOrderState(final String orderState) {
        this.orderState = orderState;
    }

    public void setOrderTime(final String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPeriodLength(final String periodLength) {
        this.periodLength = periodLength;
    }

    public void setPicture(final Picture picture) {
        this.picture = picture;
    }

    public void setPrice(final String price) {
        this.price = price;
    }

    public void setPriceObjectDetail(final PriceObjectDetail priceObjectDetail) {
        this.priceObjectDetail = priceObjectDetail;
    }

    public void setProductDescription(final String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setProductOrderKey(final String productOrderKey) {
        this.productOrderKey = productOrderKey;
    }

    public void setProductType(final String productType) {
        this.productType = productType;
    }

    public void setProfileId(final String profileId) {
        this.profileId = profileId;
    }

    public void setResidualChooseNum(final String residualChooseNum) {
        this.residualChooseNum = residualChooseNum;
    }

    public void setServicePayType(final String servicePayType) {
        this.servicePayType = servicePayType;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public void setSubServicePayType(final String subServicePayType) {
        this.subServicePayType = subServicePayType;
    }

    public void setTotalChooseNum(final String totalChooseNum) {
        this.totalChooseNum = totalChooseNum;
    }

    @Override
    public String toString() {
        // Fields are appended in declaration order. A null String prints as the text null inside
        // the quotes, for example productName='null'. Nested objects and lists rely on their own
        // toString. deviceId and profileId go through OTTAnonymize.deviceId and
        // OTTAnonymize.account rather than being printed as received.
        return "Subscription{" +
                "productOrderKey='" + productOrderKey + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", servicePayType='" + servicePayType + '\'' +
                ", subServicePayType='" + subServicePayType + '\'' +
                ", price='" + price + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", productType='" + productType + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", isAutoExtend='" + isAutoExtend + '\'' +
                ", priceObjectDetail=" + priceObjectDetail +
                ", deviceId='" + OTTAnonymize.deviceId(deviceId) + '\'' +
                ", profileId='" + OTTAnonymize.account(profileId) + '\'' +
                ", isMainPackage='" + isMainPackage + '\'' +
                ", orderState='" + orderState + '\'' +
                ", conditionList=" + conditionList +
                ", getLicenseTriggerList=" + getLicenseTriggerList +
                ", totalChooseNum='" + totalChooseNum + '\'' +
                ", residualChooseNum='" + residualChooseNum + '\'' +
                ", cycleEndTime='" + cycleEndTime + '\'' +
                ", contentRentPeriod='" + contentRentPeriod + '\'' +
                ", chargeMode='" + chargeMode + '\'' +
                ", periodLength='" + periodLength + '\'' +
                ", picture=" + picture +
                '}';
    }

    /**
     * Interface fields are implicitly public static final compile-time constants, so they can
     * serve as case labels in a switch on servicePayType.
     */
    public interface ServicePayType {

        String CASH = "CASH";
        String VOUCHER = "VOUCHER";
        String OSES = "OSES";
        String STREAMYX_BILL = "STREAMYX_BILL";
        String POINTS = "POINTS";
        String PRE_PAY = "PREPAY";
        String Mobile = "Mobile";
    }

    /**
     * Codes for subServicePayType; String.equals is case-sensitive, so "paypal" would not match
     * Paypal.
     */
    public interface SubServicePayType {

        String CreditOrDebitCard = "CreditOrDebitCard";
        String CIMBClicks = "CIMBClicks";
        String Maybank2u = "Maybank2u";
        String RHB = "RHB";
        String iTalk = "iTalk";
        String Digibill = "Digibill";
        String Paypal = "Paypal";
    }

    /**
     * productType holds one of these two codes.
     */
    public interface ProductType {

        String BY_PERIOD = "0";
        String BY_TIMES = "1";
    }

    /**
     * isAutoExtend uses "1" for YES and "0" for NO.
     */
    public interface IsAutoExtend {

        String NO = "0";
        String YES = "1";
    }

    /**
     * The declaration order does not follow the values: MAIN is "1" and NON_MAIN is "0".
     */
    public interface IsMainPackage {

        String MAIN = "1";
        String NON_MAIN = "0";
    }

    /**
     * orderState uses "1" for SUBSCRIBED and "0" for CANCEL_SUBSCRIBED.
     */
    public interface OrderState {

        String CANCEL_SUBSCRIBED = "0";
        String SUBSCRIBED = "1";
    }

    /**
     * These codes are neither contiguous nor declared in numeric order ("0", "13", "18", "19",
     * "10", "20"), so match them by equality as opaque identifiers, never as a numeric range.
     */
    public interface ChargeMode {

        String BY_MONTH = "0";
        String BY_MULTI_MONTH = "13";
        String BY_DAY = "18";
        String BY_WEEK = "19";
        String BY_MULTI_DAY = "10";
        String BY_MULTI_WEEK = "20";
    }

}
