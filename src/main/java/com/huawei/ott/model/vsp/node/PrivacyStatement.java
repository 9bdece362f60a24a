/*
 * Holds one privacy statement as Jackson reads it from or writes it to JSON: an id, a type code, a
 * version, a validity time and a download link, all kept as strings. Fields start null and are
 * filled by deserialization or by the setters. toString prints every field but passes only the
 * link through OTTAnonymize.url.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * 隐私声明信息，包含隐私声明URL等信息
 */
public class PrivacyStatement extends Metadata {

    /**
     * Type codes are strings, not ints, so compare privacyType with equals against these
     * constants; a code outside this list is stored unchanged because the field is a plain String.
     */
    public interface PrivacyType {
        String TYPE_BASIC = "0";

        String TYPE_PERSONAL_PORTRAIT = "1";

        String TYPE_QUALITY_ANALYSIS = "2";

        String TYPE_MARKETING = "3";
    }

    /**
     * 隐私声明编码
     */
    @JsonProperty("privacyId")
    private String privacyId;

    /**
     * 隐私类型
     */
    @JsonProperty("privacyType")
    private String privacyType;

    /**
     * 隐私声明版本号
     */
    @JsonProperty("privacyVersion")
    private String privacyVersion;

    /**
     * 隐私声明发布时间
     */
    @JsonProperty("validTime")
    private String validTime;

    /**
     * 用户隐私声明下载地址
     */
    @JsonProperty("fileUrl")
    private String fileURL;

    /**
     * The JSON key is "fileUrl" while the field and accessors use fileURL; the annotation, not the
     * field name, fixes the wire name.
     */
    public String getFileURL() {
        return fileURL;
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

    public void setFileURL(String mFileURL) {
        fileURL = mFileURL;
    }

    public void setPrivacyId(String mPrivacyId) {
        privacyId = mPrivacyId;
    }

    public void setPrivacyType(String mPrivacyType) {
        privacyType = mPrivacyType;
    }

    public void setPrivacyVersion(String mPrivacyVersion) {
        privacyVersion = mPrivacyVersion;
    }

    public void setValidTime(String mValidTime) {
        validTime = mValidTime;
    }

    @Override
    public String toString() {
        // A null field is printed as the text null inside single quotes, for example
        // privacyVersion='null'.
        return "PrivacyStatement{" +
            "privacyId='" + privacyId + '\'' +
            ", privacyType='" + privacyType + '\'' +
            ", privacyVersion='" + privacyVersion + '\'' +
            ", validTime='" + validTime + '\'' +
            ", fileURL='" + OTTAnonymize.url(fileURL) + '\'' +
            '}';
    }
}
