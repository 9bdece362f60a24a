/*
 * Holds an authorization result for one content item as a Jackson-mapped bean extending Metadata.
 * It carries the product id, the priced, reliant and unenforced product lists, a product
 * restriction, lock and parental-control flags, license triggers, an entitlement end time and a
 * content token. The getters for the priced and reliant lists log MSA error 38015 when their list
 * is null or empty, yet still return that list, so callers must handle null themselves. toString
 * masks only productId and leaves out entitlementEndTime and contentToken.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class AuthorizeResult extends Metadata {

    /**
     * Log tag used by the two product-list getters, which is the simple class name
     * AuthorizeResult.
     */
    private static final String TAG = AuthorizeResult.class.getSimpleName();

    /**
     * Values of contentType, given as uppercase names rather than numeric codes.
     */
    public interface ContentType {
        /** channel. */
        public static final String CHANNEL = "CHANNEL";

        /** television. */
        public static final String PROGRAM = "PROGRAM";

        /** season. */
        public static final String SUBJECT = "SUBJECT";

        /** vod. */
        public static final String VOD = "VOD";
    }

    /**
     * Three string codes for isParentControl, including "-1" for unknown, so the field cannot be
     * read as a plain true or false flag.
     */
    public interface ParentControl {
        /** controlled. */
        public static final String CONTROLED = "1";

        /** nocontrol. */
        public static final String NO_CONTROL = "0";

        /** unknown. */
        public static final String UNKNOWN = "-1";
    }

    /**
     * Three string codes for isLocked, with "-1" marking an unknown state next to "1" and "0".
     */
    public interface Lock {
        /** locked. */
        public static final String LOCKED = "1";

        /** unlocked. */
        public static final String UNLOCKED = "0";

        /** unknown. */
        public static final String UNKNOWN = "-1";
    }

    @JsonProperty("productID")
    private String productId;

    @JsonProperty("pricedProducts")
    private List<Product> pricedProductList;

    /**
     * Typed as a list of Subscription, not Product like the priced and reliant lists.
     */
    @JsonProperty("unenforcedProducts")
    private List<Subscription> unenforcedProducts;

    @JsonProperty("reliantProducts")
    private List<Product> reliantProductList;

    @JsonProperty("productRestriction")
    private ProductRestriction productRestriction;

    @JsonProperty("isLocked")
    private String isLocked;

    @JsonProperty("isParentControl")
    private String isParentControl;

    /**
     * The field is named contentID, but its accessors are getContentId and setContentId.
     */
    @JsonProperty("contentID")
    private String contentID;

    @JsonProperty("contentType")
    private String contentType;

    @JsonProperty("triggers")
    private List<GetLicenseTrigger> triggers;

    @JsonProperty("novelData")
    private String novelData;

    @JsonProperty("entitlementEndTime")
    private String entitlementEndTime;

    @JsonProperty("contentToken")
    private String contentToken;

    public String getContentId() {
        return this.contentID;
    }

    public String getContentToken() {
        return this.contentToken;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getEntitlementEndTime() {
        return this.entitlementEndTime;
    }

    public String getIsLocked() {
        return this.isLocked;
    }

    public String getIsParentControl() {
        return this.isParentControl;
    }

    public String getNovelData() {
        return this.novelData;
    }

    public List<Product> getPricedProductList() {
        // Null and empty lists are treated alike and both log 38015. The list, which may be null,
        // is then returned unchanged, and each call logs again.
        if (this.pricedProductList == null || this.pricedProductList.isEmpty()) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38015").toString());
        }

        return this.pricedProductList;
    }

    public String getProductId() {
        return this.productId;
    }

    public ProductRestriction getProductRestriction() {
        return this.productRestriction;
    }

    public List<Product> getReliantProductList() {
        // Applies the same check and the same 38015 code as getPricedProductList, this time to the
        // reliant products.
        if (this.reliantProductList == null || this.reliantProductList.isEmpty()) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38015").toString());
        }

        return this.reliantProductList;
    }

    public List<GetLicenseTrigger> getTriggers() {
        return this.triggers;
    }

    public List<Subscription> getUnenforcedProducts() {
        return this.unenforcedProducts;
    }

    public void setContentId(String contentID) {
        this.contentID = contentID;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEntitlementEndTime(String entitlementEndTime) {
        this.entitlementEndTime = entitlementEndTime;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public void setIsParentControl(String isParentControl) {
        this.isParentControl = isParentControl;
    }

    public void setNovelData(String novelData) {
        this.novelData = novelData;
    }

    public void setPricedProductList(List<Product> pricedProductList) {
        this.pricedProductList = pricedProductList;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductRestriction(ProductRestriction productRestriction) {
        this.productRestriction = productRestriction;
    }

    public void setReliantProductList(List<Product> reliantProductList) {
        this.reliantProductList = reliantProductList;
    }

    public void setTriggers(List<GetLicenseTrigger> triggers) {
        this.triggers = triggers;
    }

    public void setUnenforcedProducts(List<Subscription> unenforcedProducts) {
        this.unenforcedProducts = unenforcedProducts;
    }

    @Override
    public String toString() {
        // The lists and productRestriction print through their own toString. Every other included
        // field is printed as stored, and a null value appears as 'null'.
        return "AuthorizeResult{" + "productId='" + OTTAnonymize.account(productId) + '\'' + ", pricedProductList="
                + pricedProductList + ", unenforcedProducts=" + unenforcedProducts + ", reliantProductList="
                + reliantProductList + ", productRestriction=" + productRestriction + ", isLocked='" + isLocked + '\''
                + ", isParentControl='" + isParentControl + '\'' + ", contentID='" + contentID + '\'' + ", contentType='"
                + contentType + '\'' + ", triggers=" + triggers + ", novelData=" + novelData + '}';
    }

}
