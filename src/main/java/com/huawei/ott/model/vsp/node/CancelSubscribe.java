package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

/**
 * Request body for cancelling a subscription. The product and price identify what is cancelled,
 * and deviceId names the STB.
 */
public class CancelSubscribe extends ExtensionField {

    /** productId: Product ID used for subscribing the service */
    @JsonProperty("productID")
    private String productId;

    /** priceObject: Price of the product to be canceled */
    @JsonProperty("priceObject")
    private PriceObject priceObject;

    /** cancelType: Option for canceling the subscription */
    @JsonProperty("cancelType")
    private String cancelType;

    /** startTime: Service start time */
    @JsonProperty("startTime")
    private String startTime;

    /** deviceId: STB where the product is canceled */
    @JsonProperty("deviceID")
    private String deviceId;

    public String getCancelType() {
        return cancelType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public PriceObject getPriceObject() {
        return priceObject;
    }

    public String getProductId() {
        return productId;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Expects a CancelType code. "0" stops auto-renewal for the next period, "1" ends the current
     * subscription, and "2" stops renewal for the next natural month.
     */
    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPriceObject(PriceObject priceObject) {
        this.priceObject = priceObject;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The time string is stored exactly as given. No format check is made here.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Only deviceId goes through OTTAnonymize. The product, price and time are printed as they
        // are.
        return "CancelSubscribe{" +
                "productId='" + productId + '\'' +
                ", cancelType='" + cancelType + '\'' +
                ", priceObject=" + priceObject +
                ", startTime='" + startTime + '\'' +
                ", deviceId='" + OTTAnonymize.deviceId(deviceId) + '\'' +
                '}';
    }

    /*************************** Cancel Type Definition *************************/
    public interface CancelType {

        /** CANCEL_AUTO_RENEW_FOR_NEXT_PERIOD: Auto-renewal in the next period is canceled.*/
        String CANCEL_AUTO_RENEW_FOR_NEXT_PERIOD = "0";

        /** CANCEL_CURRENT_SUBSCRIPTION: The subscription is canceled. */
        String CANCEL_CURRENT_SUBSCRIPTION = "1";

        /** CANCEL_AUTO_RENEW_FOR_NEXT_MONTH: Auto-renewal in the next natural month is canceled.*/
        String CANCEL_AUTO_RENEW_FOR_NEXT_MONTH = "2";
    }
}
