/*
 * Reports the current status of a QR code authentication, sending the QR code and its status as
 * two strings. Both setters return this, so the two values can be set in one chained expression.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ReportQrCodeAuthenticateStatusRequest
 */
public class ReportQrCodeAuthenticateStatusRequest extends BaseRequest {

    @JsonProperty("currentStatus")
    private String currentStatus;

    @JsonProperty("qrCode")
    private String qrCode;

    public ReportQrCodeAuthenticateStatusRequest setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
        return this;
    }

    public ReportQrCodeAuthenticateStatusRequest setQrCode(String qrCode) {
        this.qrCode = qrCode;
        return this;
    }
}
