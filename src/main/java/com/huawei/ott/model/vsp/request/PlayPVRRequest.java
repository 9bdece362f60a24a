/*
 * Describes a PVR play request by plan ID, with an optional file ID, CheckLock, product-return
 * flag, sort order, HTTPS flag and URL format. Four constructors cover combinations of plan,
 * CheckLock, channel and product flag, and setters fill in the rest; most of them chain. The
 * nested interfaces hold the string codes for isReturnProduct, sortType and urlFormat. These are
 * the same values the VOD and channel play requests use.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.CheckLock;

public class PlayPVRRequest extends BaseRequest {

    /**
     * Static, so Jackson never writes it into the request body.
     */
    public static final String CONTENT = "pvr:content";

    /** The ID of plan. */
    @JsonProperty(value = "planID")
    private String planId;
    /** The information of CheckLock. */
    @JsonProperty(value = "checkLock")
    private CheckLock checkLock;
    /** The ID of channel. */
    private String channelId;
    /** The ID of file. */
    @JsonProperty(value = "fileID")
    private String fileId;
    /** Whether return product. */
    @JsonProperty(value = "isReturnProduct")
    private String isReturnProduct;
    /** The sorts of product. */
    @JsonProperty(value = "sortType")
    private String sortType;
    /** Whether the URL is HTTPS. */
    @JsonProperty(value = "isHTTPS")
    private String isHTTPS;
    /** The format of URL. */
    @JsonProperty(value = "URLFormat")
    private String urlFormat;

    public PlayPVRRequest() {
        // Empty implementation.
    }

    public PlayPVRRequest(String planId) {
        this.planId = planId;
    }

    public PlayPVRRequest(String planId, CheckLock checkLock, String channelId) {
        this.planId = planId;
        this.checkLock = checkLock;
        this.channelId = channelId;
    }

    /**
     * The second string is isReturnProduct, not a file ID; for example, new PlayPVRRequest(plan,
     * ReturnProduct.RETURN) sends isReturnProduct "1".
     */
    public PlayPVRRequest(String planId, String isReturnProduct) {
        this.planId = planId;
        this.isReturnProduct = isReturnProduct;
    }

    public PlayPVRRequest(String planId, String isReturnProduct, CheckLock checkLock) {
        this.planId = planId;
        this.isReturnProduct = isReturnProduct;
        this.checkLock = checkLock;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getIsHTTPS() {
        return isHTTPS;
    }

    public String getPlanId() {
        return planId;
    }

    public PlayPVRRequest setCheckLock(CheckLock checkLock) {
        this.checkLock = checkLock;
        return this;
    }

    public PlayPVRRequest setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    /**
     * Returns void, so it breaks a setter chain and has to stand alone.
     */
    public void setIsHTTPS(String isHTTPS) {
        this.isHTTPS = isHTTPS;
    }

    public PlayPVRRequest setIsReturnProduct(String isReturnProduct) {
        this.isReturnProduct = isReturnProduct;
        return this;
    }

    public PlayPVRRequest setPlanId(String planId) {
        this.planId = planId;
        return this;
    }

    public PlayPVRRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public PlayPVRRequest setURLFormat(String urlFormat) {
        this.urlFormat = urlFormat;
        return this;
    }

    @Override
    public String toString() {
        // channelId and isHTTPS are not part of this text; checkLock appears through its own
        // toString.
        return "PlayPVRRequest{" +
                "planId='" + planId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", checkLock=" + checkLock +
                ", urlFormat='" + urlFormat + '\'' +
                ", isReturnProduct='" + isReturnProduct + '\'' +
                ", sortType='" + sortType + '\'' +
                '}';
    }

    public interface ReturnProduct {

        String RETURN = "1";
        String UNRETURN = "0";
    }

    public interface SortType {
        String ASC = "PRICE:ASC";
        String DESC = "PRICE:DESC";
    }

    /**
     * Codes for setURLFormat; the value is sent under the key URLFormat.
     */
    public interface URLFormat {
        String DEFAULT = "0";
        String HTTPS = "1";
    }
}
