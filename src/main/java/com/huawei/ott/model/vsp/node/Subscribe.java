package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.util.List;

/**
 * Subscription record or pre-order record, which is the cross point of a single payment product and a user's device in terms
 * of rights. Each user has unique subscription records under themselves, but the device can also have the same copy. When a
 * user pays, an instant payment order (a form of pre-order) is generated and then an instantaneous, un-commission payment
 * subscription record arrives. Instantaneous subscriptions are used to record multiple STB subscriptions regardless of the
 * added value of the product, or single STB subscriptions for added value products, and finish the rights application for
 * billing. When the operation is successful, this record is activated and re-marked as a subscription record.
 */
public class Subscribe extends ExtensionField
{
    /**
     * Report key field.
     */
    public interface ReportKey
    {
        /**
         * Key names for report entries. Only the string values, not these constant names, appear
         * in data.
         */
        String CONTENTTYPE = "contentType";
        String CONTENTID = "contentId";
        /**
         * The value is "categoryId" whatever this constant is called.
         */
        String CATEGROYID = "categoryId";
    }

    /**
     * ContentType field of Subscribe
     */
    public interface ContentType
    {
        /**
         * Video VOD
         */
        String VIDEO_VOD = "VIDEO_VOD";

        /**
         * Professional
         */
        String PROGRAM = "PROGRAM";

        /**
         * VIDEO channel
         */
        String VIDEO_CHANNEL = "VIDEO_CHANNEL";
    }

    /**
     * Subscribe type
     */
    public interface SubscribeType
    {
        /**
         * Subscribe This is a pre-order
         */
        String PRE_ORDER = "1";

        /**
         * Subscribe This is an order
         */
        String ORDER = "0";
    }

    /**
     * IsAutoExtend type
     */
    public interface IsAutoExtend
    {
        /**
         * Subscribe Not to renew
         */
        String NOT_TO_RENEW = "0";

        /**
         * Subscribe Renew
         */
        String RENEW = "1";
    }

    /**
     * SubscribeType Subscribed: 0 Pre-order: 1 IsAutoExtend Auto-renewal: 1 Not to renew: 0
     */
    @JsonProperty("subscribeType")
    private String subscribeType;

    /**
     * @return subscribe type
     */
    public String getSubscribeType()
    {
        // "0" is an order and "1" is a pre-order (see SubscribeType); the numbering does not
        // follow the listing order.
        return subscribeType;
    }

    /**
     * @param subscribeType subscribe type
     */
    public void setSubscribeType(String subscribeType)
    {
        this.subscribeType = subscribeType;
    }

    /**
     * Return ID, which is the ID of the paid product that can be subscribed to in the preset product table.
     */
    @JsonProperty("productID")
    private String productId;

    /**
     * @return product ID
     */
    public String getProductId()
    {
        // Bound to JSON "productID".
        return this.productId;
    }

    /**
     * @param productId product ID
     */
    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    /**
     * Product pricing. When the product is pre-ordered, only the pre-order price is obtained; when the order is settled normally,
     * the order price is obtained.
     */
    @JsonProperty("priceObjects")
    private List<PriceObject> priceObjectList;

    /**
     * @return priceObjectList
     */
    public List<PriceObject> getPriceObjectList()
    {
        // Holds the pre-order price for a pre-order and the order price for a settled order, so
        // read it with getSubscribeType().
        return this.priceObjectList;
    }

    /**
     * @param priceObjectList priceObjectList
     */
    public void setPriceObjectList(List<PriceObject> priceObjectList)
    {
        this.priceObjectList = priceObjectList;
    }

    /**
     * Payment information, shown when the product price is more than 0.
     */
    @JsonProperty("payment")
    private PaymentInfo paymentInfo;

    /**
     * @return payment information
     */
    public PaymentInfo getPaymentInfo()
    {
        // Present only when the price is above 0, so a free product gives null.
        return this.paymentInfo;
    }

    /**
     * @param paymentInfo payment information
     */
    public void setPaymentInfo(PaymentInfo paymentInfo)
    {
        this.paymentInfo = paymentInfo;
    }

    /**
     * Whether the subscription renewal is automatic; This field will return null if the product does not support automatic renewal or if
     * the value is unknown (an unknown subscription refers to the subscription RightsEvent entity to which this entity belongs to).
     * Auto-subscription products must support automatic renewal. This parameter is attached to the subscription product so no
     * manual subscription renewal is required and it is extended automatically by the monthly ordering.
     */
    @JsonProperty("isAutoExtend")
    private String isAutoExtend;

    /**
     * @return update type
     */
    public String getIsAutoExtend()
    {
        // "1" renews, "0" does not, and null means not supported or unknown.
        // IsAutoExtend.RENEW.equals(value) handles the null case without a separate check.
        return this.isAutoExtend;
    }

    /**
     * @param isAutoExtend update type
     */
    public void setIsAutoExtend(String isAutoExtend)
    {
        this.isAutoExtend = isAutoExtend;
    }

    /**
     * A device ID is the STBSN or other ID, which is used to identify the STB, Pad, PC, or Mobile item for which is subscribed.
     * This field is empty when a producer subscribes.
     */
    @JsonProperty("deviceID")
    private String deviceId;

    /**
     * @return device ID
     */
    public String getDeviceId()
    {
        // Empty when a producer subscribes, so do not rely on it to identify a device in that
        // case.
        return this.deviceId;
    }

    /**
     * @param deviceId device ID
     */
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * Media ID associated with the product ID, which is used for reverse association of rights to programs or channels
     * associated with the product.
     */
    @JsonProperty("reliantMediaID")
    private String reliantMediaId;

    /**
     * @return reliant media ID
     */
    public String getReliantMediaId()
    {
        // Bound to JSON "reliantMediaID"; links the rights back to a program or channel.
        return this.reliantMediaId;
    }

    /**
     * @param reliantMediaId reliant media ID
     */
    public void setReliantMediaId(String reliantMediaId)
    {
        this.reliantMediaId = reliantMediaId;
    }

    /**
     * Effective time of subscriptions, the format being "YYYYMMDDHHMMSS"
     */
    @JsonProperty("effectiveTime")
    private String effectiveTime;

    /**
     * @return effective time of subscriptions
     */
    public String getEffectiveTime()
    {
        // Unparsed YYYYMMDDHHMMSS string. Its fixed width makes text order match time order.
        return this.effectiveTime;
    }

    /**
     * @param effectiveTime effective time of subscriptions
     */
    public void setEffectiveTime(String effectiveTime)
    {
        this.effectiveTime = effectiveTime;
    }

    /**
     * When a third party is involved, this is the third-party request ID, which refers to the third-party to perform actions
     * against the requested ID.
     */
    @JsonProperty("eventID")
    private String eventId;

    /**
     * @return event ID
     */
    public String getEventId()
    {
        // Bound to JSON "eventID". Only set when a third party is involved.
        return this.eventId;
    }

    /**
     * @param eventId event ID
     */
    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    /**
     * Reporting information related to the user, product and operation, segmented into key-value pairs. You can use this to
     * record the channel information associated with users, products and operations, such as the channel ID, campaign activity
     * ID, and user group ID.
     */
    @JsonProperty("toReportInfo")
    private List<NamedParameter> reportInfoList;

    /**
     * @return report information list
     */
    public List<NamedParameter> getReportInfoList()
    {
        // Bound to JSON "toReportInfo". Entries are key-value pairs whose keys can match ReportKey
        // values such as "contentId".
        return this.reportInfoList;
    }

    /**
     * @param reportInfoList report information list
     */
    public void setReportInfoList(List<NamedParameter> reportInfoList)
    {
        this.reportInfoList = reportInfoList;
    }

    /**
     * Versions that have passed third-party audits. This field is used to check whether any information needs to be filled in
     * through the third-party audit before the charge can be placed on the STB.
     */
    @JsonProperty("approvalVersions")
    private List<String> approvalVersionList;

    /**
     * @return approval version list
     */
    public List<String> getApprovalVersionList()
    {
        // Bound to JSON "approvalVersions"; the list is stored and returned without copying.
        return this.approvalVersionList;
    }

    /**
     * @param approvalVersionList approval version list
     */
    public void setApprovalVersionList(List<String> approvalVersionList)
    {
        this.approvalVersionList = approvalVersionList;
    }

    @Override
    public String toString()
    {
        // Only deviceId goes through OTTAnonymize.deviceId. All other fields, including eventId
        // and the nested payment and price objects, are printed as stored or through their own
        // toString.
        return "Subscribe{" +
               "subscribeType='" + subscribeType + '\'' +
               ", productId='" + productId + '\'' +
               ", priceObjectList=" + priceObjectList +
               ", paymentInfo=" + paymentInfo +
               ", isAutoExtend='" + isAutoExtend + '\'' +
               ", deviceId='" + OTTAnonymize.deviceId(deviceId) + '\'' +
               ", reliantMediaId='" + reliantMediaId + '\'' +
               ", effectiveTime='" + effectiveTime + '\'' +
               ", eventId='" + eventId + '\'' +
               ", reportInfoList=" + reportInfoList +
               ", approvalVersionList=" + approvalVersionList +
               '}';
    }
}
