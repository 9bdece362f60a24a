/*
 * Carries a logout call's type, device status and physical device ID, serialized by Jackson under
 * the key in each annotation. The nested Type and DeviceStatus interfaces hold the string codes
 * meant for the first two fields. The setters take plain strings, so nothing checks that a value
 * is one of those codes. toString passes the physical device ID through OTTAnonymize.deviceId
 * before printing it.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

public class LogoutRequest extends BaseRequest {

    /** The type of logout. */
    @JsonProperty(value = "type")
    private String type;
    /** The status of device. */
    @JsonProperty(value = "deviceStatus")
    private String deviceStatus;
    /** The physical device ID. */
    @JsonProperty(value = "physicalDeviceId")
    private String physicalDeviceId;

    public LogoutRequest() {
        // Empty implementation.
    }

    /**
     * Sets only the type; deviceStatus and physicalDeviceId stay null until their chained setters
     * run.
     */
    public LogoutRequest(String type) {
        this.type = type;
    }

    public LogoutRequest setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
        return this;
    }

    public LogoutRequest setPhysicalDeviceId(String physicalDeviceId) {
        this.physicalDeviceId = physicalDeviceId;
        return this;
    }

    public LogoutRequest setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "LogoutRequest{" +
                "type='" + type + '\'' +
                ", deviceStatus='" + deviceStatus + '\'' +
                ", physicalDeviceId='" + OTTAnonymize.deviceId(physicalDeviceId) + '\'' +
                '}';
    }

    /**
     * All predefined type of logout.
     */
    public interface Type {
        String USER_EXIT = "1";
        String USER_LOG_OFF = "0";
    }

    /**
     * All predefined status of device.
     */
    public interface DeviceStatus {

        String OFFLINE = "0";
        String ONLINE = "1";
        String STANDBY = "2";
        String SLEEP = "3";
    }
}
