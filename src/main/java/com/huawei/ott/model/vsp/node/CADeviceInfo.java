/*
 * Carries a CA device's type, ID and ID signature as a JSON-mapped value object, with Jackson
 * binding each field to its capitalised wire name. toString masks the ID and signature through
 * OTTAnonymize so the object can be written to logs, and the nested interface lists the string
 * codes that caDeviceType is expected to hold.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

public class CADeviceInfo extends ExtensionField {

    /** caDeviceIdSignature: Device ID signature */
    @JsonProperty("CADeviceIDSignature")
    private String caDeviceIDSignature;

    /** caDeviceId: CA device ID value, type must be consistent with caDeviceType */
    @JsonProperty("CADeviceID")
    private String caDeviceId;

    /** caDeviceType: Type of the CA device ID */
    @JsonProperty("CADeviceType")
    private String caDeviceType;

    public String getCADeviceId() {
        return caDeviceId;
    }

    public String getCADeviceIdSignature() {
        return caDeviceIDSignature;
    }

    public String getCADeviceType() {
        return caDeviceType;
    }

    public void setCADeviceId(String caDeviceId) {
        this.caDeviceId = caDeviceId;
    }

    public void setCADeviceIdSignature(String caDeviceIDSignature) {
        this.caDeviceIDSignature = caDeviceIDSignature;
    }

    public void setCADeviceType(String caDeviceType) {
        this.caDeviceType = caDeviceType;
    }

    @Override
    public String toString() {
        // Only the type is printed raw; the ID and signature pass through the anonymizer, so any
        // new sensitive field added here needs the same treatment before it reaches a log.
        return "CADeviceInfo{" +
                "caDeviceType='" + caDeviceType + '\'' +
                ", caDeviceId='" + OTTAnonymize.deviceId(caDeviceId) + '\'' +
                ", caDeviceIDSignature='" + OTTAnonymize.fingerPrint(caDeviceIDSignature) + '\'' +
                '}';
    }

    /****************************** CA Device Type Definition ***************************/
    public interface CADeviceType {

        /**
         * Device type codes are strings, not ints, so compare them with equals against
         * caDeviceType rather than parsing them.
         */
        String DTV_SOFT_CARD_STB = "1";
        String DTV_HARD_CARD_STB = "2";
        String IPTV_STB = "3";
        String OTT_STB = "4";
        String HLS_OTT_CLIENT = "5";
        String PLAYREADY_OTT_CLIENT = "6";
        String WIDEVINE_OTT_CLIENT = "7";

    }
}
