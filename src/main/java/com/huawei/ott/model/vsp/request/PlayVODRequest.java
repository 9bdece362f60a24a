/*
 * Describes a VOD play request: VOD and media IDs, an optional series ID, a CheckLock, and HTTPS,
 * URL-format, product-return and sort options, each written under its annotation key. The
 * two-argument constructor fills only the VOD and media IDs, and the rest stays null until set.
 * Setters chain, except setIsHTTPS, which returns void. The nested interfaces give the string
 * codes for sortType, isReturnProduct and urlFormat.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.CheckLock;

public class PlayVODRequest extends BaseRequest {

    /** The ID of VOD. */
    @JsonProperty(value = "VODID")
    private String vodId;
    /** The ID of media. */
    @JsonProperty(value = "mediaID")
    private String mediaId;
    /** The ID of series. */
    @JsonProperty(value = "seriesID")
    private String seriesId;
    /** The information of CheckLock. */
    @JsonProperty(value = "checkLock")
    private CheckLock checkLock;
    /** Whether the URL is HTTPS. */
    @JsonProperty(value = "isHTTPS")
    private String isHTTPS;
    /** The format of URL. */
    @JsonProperty(value = "URLFormat")
    private String urlFormat;
    /** Whether return product. */
    @JsonProperty(value = "isReturnProduct")
    private String isReturnProduct;
    /** The sorts of product. */
    @JsonProperty(value = "sortType")
    private String sortType;

    public PlayVODRequest() {
        // Empty implementation.
    }

    /**
     * Example: new PlayVODRequest(vod, media) sends VODID and mediaID. seriesId, checkLock and the
     * option fields stay null until their setters are called.
     */
    public PlayVODRequest(String vodId, String mediaId) {
        this.vodId = vodId;
        this.mediaId = mediaId;
    }

    public String getIsHTTPS() {
        return isHTTPS;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getVODId() {
        return vodId;
    }

    public PlayVODRequest setCheckLock(CheckLock checkLock) {
        this.checkLock = checkLock;
        return this;
    }

    /**
     * Returns void, so it cannot sit in a chain with the other setters.
     */
    public void setIsHTTPS(String isHTTPS) {
        this.isHTTPS = isHTTPS;
    }

    public PlayVODRequest setIsReturnProduct(String isReturnProduct) {
        this.isReturnProduct = isReturnProduct;
        return this;
    }

    public PlayVODRequest setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public PlayVODRequest setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public PlayVODRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public PlayVODRequest setURLFormat(String urlFormat) {
        this.urlFormat = urlFormat;
        return this;
    }

    public PlayVODRequest setVODId(String vodId) {
        this.vodId = vodId;
        return this;
    }

    @Override
    public String toString() {
        // isHTTPS is left out of this text; checkLock is printed last, through its own toString.
        return "PlayVODRequest{" +
                "vodId='" + vodId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", seriesId='" + seriesId + '\'' +
                ", urlFormat='" + urlFormat + '\'' +
                ", isReturnProduct='" + isReturnProduct + '\'' +
                ", sortType='" + sortType + '\'' +
                ", checkLock=" + checkLock +
                '}';
    }

    /**
     * Codes for setSortType: ASC sends "PRICE:ASC" and DESC sends "PRICE:DESC".
     */
    public interface SortType {
        String ASC = "PRICE:ASC";
        String DESC = "PRICE:DESC";
    }

    /**
     * Codes for setIsReturnProduct; the setter accepts any string, so these values are not
     * enforced.
     */
    public interface ReturnProduct {

        String RETURN = "1";
        String UNRETURN = "0";
    }

    /**
     * Codes for setURLFormat, sent under the key URLFormat.
     */
    public interface URLFormat {
        String DEFAULT = "0";
        String HTTPS = "1";
    }
}
