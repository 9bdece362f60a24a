/*
 * Carries one error record through plain getters and setters, with no checks: strings never set
 * stay null and playType stays 0. A reader of timestamp must parse the text back to a number
 * itself.
 */
package com.huawei.ott.sqm.bean;

/**
 * One error the subscriber met (a failed login, a play error, an error popup), as buffered by
 * SQMReportErrorEvent until it can be reported. The timestamp is milliseconds as text.
 */
public class ErrorEvent {
    /**
     * Free text; CommonUtils.convertErrorEventType yields strings of this kind from a player error
     * code, for example "Network Error" for 104 and "DRM Error" for 107.
     */
    private String errorEventType;
    private String timestamp;
    private String errorCode;
    private String errorMessage;
    private String url;
    /**
     * Holds the int codes of SQMPlayHelper.getPlayType; the default 0 is none of 1, 2 or 7, so
     * that helper's comment counts it as on demand.
     */
    private int playType;
    private String subscriberID;
    private String deviceID;

    public String getErrorEventType() {
        return errorEventType;
    }

    public void setErrorEventType(String errorEventType) {
        this.errorEventType = errorEventType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getSubscriberID() {
        return subscriberID;
    }

    public void setSubscriberID(String subscriberID) {
        this.subscriberID = subscriberID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
