/*
 * Describes one privacy statement and the user's action on it, as Jackson maps it from JSON.
 * privacyType and privacyAction carry the string codes listed in the nested PrivacyType and
 * PrivacyAction interfaces. Every field is a plain String with a getter and setter and no
 * validation. toString prints each field but routes the file URL through OTTAnonymize.url.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

public class UserPrivacyStatement extends Metadata {

    /**
     * 隐私声明ID.
     */
    @JsonProperty("privacyId")
    private String privacyId;

    /**
     * 隐私声明类型.
     */
    @JsonProperty("privacyType")
    private String privacyType;

    /**
     * 隐私声明版本号.
     */
    @JsonProperty("privacyVersion")
    private String privacyVersion;

    /**
     * 属性声明有效期.
     */
    @JsonProperty("validTime")
    private String validTime;

    /**
     * 隐私声明Url.
     */
    @JsonProperty("fileUrl")
    private String fileURL;

    /**
     * 用户操作时间.
     */
    @JsonProperty("actionTime")
    private String actionTime;

    /**
     * 隐私声明操作.
     */
    @JsonProperty("privacyAction")
    private String privacyAction;

    public String getActionTime() {
        return actionTime;
    }

    /**
     * The JSON key is "fileUrl" while the field and accessors spell it fileURL; only the field
     * annotation links the two.
     */
    public String getFileURL() {
        return fileURL;
    }

    public String getPrivacyAction() {
        return privacyAction;
    }

    public String getPrivacyId() {
        return privacyId;
    }

    public String getPrivacyType() {
        return privacyType;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setActionTime(final String actionTime) {
        this.actionTime = actionTime;
    }

    public void setFileURL(final String fileURL) {
        this.fileURL = fileURL;
    }

    public void setPrivacyAction(final String privacyAction) {
        this.privacyAction = privacyAction;
    }

    public void setPrivacyId(final String privacyId) {
        this.privacyId = privacyId;
    }

    public void setPrivacyType(final String privacyType) {
        this.privacyType = privacyType;
    }

    public void setPrivacyVersion(final String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public void setValidTime(final String validTime) {
        this.validTime = validTime;
    }

    @Override
    public String toString() {
        // The printed label is fileUrl, matching the JSON key rather than the field name; the
        // other six values appear as received.
        return "UserPrivacyStatement" +
                "{privacyId='" + privacyId + '\'' +
                ", privacyType='" + privacyType + '\'' +
                ", privacyVersion='" + privacyVersion + '\'' +
                ", validTime='" + validTime + '\'' +
                ", fileUrl='" + OTTAnonymize.url(fileURL) + '\'' +
                ", actionTime='" + actionTime + '\'' +
                ", privacyAction='" + privacyAction + '\'' +
                '}';
    }

    /**
     * privacyAction codes: APPROVE is "1" and CANCEL is "0". They are text, so compare them with
     * String.equals, not by parsing.
     */
    public interface PrivacyAction {

        String APPROVE = "1";
        String CANCEL = "0";
    }

    /**
     * Codes are declared out of numeric order (VSP "0", DATA "1", SQM "2", RECOMMEND "3"); match
     * them by equality against privacyType.
     */
    public interface PrivacyType {

        String VSP = "0";
        String RECOMMEND = "3";
        String DATA = "1";
        String SQM = "2";
    }

}
