/*
 * Models one purchasable product as Jackson maps it from JSON: text fields for name, price,
 * validity window, periods and flags, plus nested PriceObject, ProductRestriction and Picture
 * objects. Every flag and code is a String, and the nested interfaces list named string codes for
 * charge mode, product type and the yes/no flags. Fields stay null until deserialization or a
 * setter fills them, and toString renders each nested object through its own toString.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Product extends ExtensionField {

    /**
     * 产品编码
     */
    @JsonProperty("ID")
    private String id;

    /**
     * 产品名称
     */
    @JsonProperty("name")
    private String name;

    /**
     * 产品介绍
     */
    @JsonProperty("introduce")
    private String introduce;

    /**
     * 计费价格
     */
    @JsonProperty("price")
    private String price;

    /**
     * 产品的生效时间
     */
    @JsonProperty("startTime")
    private String startTime;

    /**
     * 产品的失效时间
     */
    @JsonProperty("endTime")
    private String endTime;

    /**
     * 产品类型
     */
    @JsonProperty("productType")
    private String productType;

    /**
     * 计费方式主类型
     */
    @JsonProperty("chargeMode")
    private String chargeMode;

    /**
     * 订购时长。
     */
    @JsonProperty("periodLength")
    private String periodLength;

    /**
     * 是否支持自动续订
     */
    @JsonProperty("isAutoExtend")
    private String isAutoExtend;

    /**
     * 是否是主产品
     */
    @JsonProperty("isMain")
    private String isMain;

    /**
     * 用户是否已订购过该产品包
     */
    @JsonProperty("isSubscribed")
    private String isSubscribed;

    /**
     * 是否支持在线购买。
     */
    @JsonProperty("isOnlinePurchase")
    private String isOnlinePurchase;

    /**
     * 节目的可观看时长
     */
    @JsonProperty("rentPeriod")
    private String rentPeriod;

    /**
     * 计费计价
     */
    @JsonProperty("priceObject")
    private PriceObject priceObject;

    /**
     * 订购限制
     */
    @JsonProperty("productRestriction")
    private ProductRestriction productRestriction;

    /**
     * picture
     */
    @JsonProperty("picture")
    private Picture picture;

    public String getChargeMode() {
        return chargeMode;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The field maps to the JSON key "ID" in capitals, set by the annotation, while the field and
     * accessors use id, so renaming the field does not change the wire format.
     */
    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * Flags such as isAutoExtend, isMain, isSubscribed and isOnlinePurchase are strings, not
     * booleans, so test them with equals against the matching constant, e.g.
     * AutoExtend.YES.equals(getIsAutoExtend()) is true only for "1"; a null flag fails that test.
     */
    public String getIsAutoExtend() {
        return isAutoExtend;
    }

    public String getIsMain() {
        return isMain;
    }

    public String getIsOnlinePurchase() {
        return isOnlinePurchase;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public String getName() {
        return name;
    }

    public String getPeriodLength() {
        return periodLength;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * The price is kept as the raw JSON string with no parsing here; priceObject is a separate
     * nested object with its own getter.
     */
    public String getPrice() {
        return price;
    }

    /**
     * Returns null when the JSON had no priceObject key or gave it as null, since the field has no
     * initializer; the same holds for productRestriction and picture, so check before
     * dereferencing.
     */
    public PriceObject getPriceObject() {
        return priceObject;
    }

    public ProductRestriction getProductRestriction() {
        return productRestriction;
    }

    public String getProductType() {
        return productType;
    }

    public String getRentPeriod() {
        return rentPeriod;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setChargeMode(String mChargeMode) {
        chargeMode = mChargeMode;
    }

    public void setEndTime(String mEndTime) {
        endTime = mEndTime;
    }

    public void setId(String mId) {
        id = mId;
    }

    public void setIntroduce(String mIntroduce) {
        introduce = mIntroduce;
    }

    public void setIsAutoExtend(String mIsAutoExtend) {
        isAutoExtend = mIsAutoExtend;
    }

    public void setIsMain(String mIsMain) {
        isMain = mIsMain;
    }

    public void setIsOnlinePurchase(String mIsOnlinePurchase) {
        isOnlinePurchase = mIsOnlinePurchase;
    }

    public void setIsSubscribed(String mIsSubscribed) {
        isSubscribed = mIsSubscribed;
    }

    public void setName(String mName) {
        name = mName;
    }

    public void setPeriodLength(String mPeriodLength) {
        periodLength = mPeriodLength;
    }

    public void setPicture(Picture mPicture) {
        picture = mPicture;
    }

    public void setPrice(String mPrice) {
        price = mPrice;
    }

    public void setPriceObject(PriceObject mPriceObject) {
        priceObject = mPriceObject;
    }

    public void setProductRestriction(ProductRestriction mProductRestriction) {
        productRestriction = mProductRestriction;
    }

    public void setProductType(String mProductType) {
        productType = mProductType;
    }

    public void setRentPeriod(String mRentPeriod) {
        rentPeriod = mRentPeriod;
    }

    public void setStartTime(String mStartTime) {
        startTime = mStartTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one shows as 'null', while nested
        // objects are concatenated without quotes and print as null when absent.
        return "Product{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", price='" + price + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", productType='" + productType + '\'' +
                ", chargeMode='" + chargeMode + '\'' +
                ", periodLength='" + periodLength + '\'' +
                ", isAutoExtend='" + isAutoExtend + '\'' +
                ", isMain='" + isMain + '\'' +
                ", isSubscribed='" + isSubscribed + '\'' +
                ", isOnlinePurchase='" + isOnlinePurchase + '\'' +
                ", rentPeriod='" + rentPeriod + '\'' +
                ", priceObject=" + priceObject +
                ", productRestriction=" + productRestriction +
                ", picture=" + picture +
                '}';
    }

    public interface AutoExtend {
        String NO = "0";
        String YES = "1";
    }

    /**
     * The codes are not in numeric order and are held as strings, so "10" and "13" must be matched
     * with equals, never by numeric range; a value outside this list is stored as is.
     */
    public interface ChargeMode {
        String MONTH = "0";
        String MULTI_MONTHS = "13";
        String MULTI_DAYS = "10";
        String MULTI_WEEKS = "20";
        String WEEK = "19";
        String DAY = "18";
    }

    /**
     * Here "1" marks the base package and "0" the other one, matching the other yes/no interfaces
     * where "1" is the affirmative value.
     */
    public interface IsMain {
        String DASE_PACKAGE = "1";
        String UN_BASE_PACKAGE = "0";
    }

    public interface IsOnlinePurchase {
        String NOT_SUPPORT = "0";
        String SUPPORT = "1";
    }

    public interface IsSubscribed {
        String UN_SUBSCRIBER = "0";
        String SUBSCRIBED = "1";
    }

    /**
     * Only two product type codes are defined, "0" and "1"; periodLength and rentPeriod are
     * likewise raw strings with no unit conversion in this class.
     */
    public interface ProductType {
        String BY_PERIOD = "0";
        String BY_TIMES = "1";
    }
}
