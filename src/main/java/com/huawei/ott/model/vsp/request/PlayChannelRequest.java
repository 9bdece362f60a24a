/*
 * Describes a channel play request: which channel, media and playbill, the business type, a
 * CheckLock, and flags for returning a URL or products, the product sort order, HTTPS and URL
 * format. Values travel as strings, and the nested interfaces hold the codes the string fields
 * expect, such as BusinessType.BTV or SortType.ASC ("PRICE:ASC"). The four-argument constructor
 * also fixes actionType to the start-play code, which setActionType can later replace with
 * PLAYING_AUTH. Most setters return this for chaining, but setIsHTTPS returns nothing.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.CheckLock;

public class PlayChannelRequest extends BaseRequest {

    /**
     * Static constants are not instance state, so Jackson leaves them out of the request body;
     * other code can use them only as named strings.
     */
    public static final String PRODUCTS = "PRODUCTS";
    public static final String SAVE_UNLOCKED_PLAYBILLS = "save_unlocked_playbills";

    /** The business type. */
    @JsonProperty(value = "businessType")
    private String businessType;
    /** The checkLock of node. */
    @JsonProperty(value = "checkLock")
    private CheckLock checkLock;
    /** The ID of channel. */
    @JsonProperty(value = "channelID")
    private String channelId;
    /** The ID of media. */
    @JsonProperty(value = "mediaID")
    private String mediaId;
    /** The ID of playbill. */
    @JsonProperty(value = "playbillID")
    private String playbillId;
    /** Whether return URL. */
    @JsonProperty(value = "isReturnURL")
    private String isReturnURL;
    /** Whether return product. */
    @JsonProperty(value = "isReturnProduct")
    private String isReturnProduct;
    /** The action type when start play. */
    @JsonProperty(value = "actionType")
    private String actionType;
    /** The sorts of product. */
    @JsonProperty(value = "sortType")
    private String sortType;
    /** Whether the URL is HTTPS. */
    @JsonProperty(value = "isHTTPS")
    private String isHTTPS;
    /** The format of URL. */
    @JsonProperty(value = "URLFormat")
    private String urlFormat;

    public PlayChannelRequest() {
        // Empty implementation.
    }

    /**
     * playbillId and the flag fields stay null here. actionType never stays null through this
     * constructor, because it is set to "0" (ActionType.START_PLAY_AUTH).
     */
    public PlayChannelRequest(String channelId, String mediaId, String businessType, CheckLock checkLock) {
        this.channelId = channelId;
        this.mediaId = mediaId;
        this.businessType = businessType;
        this.checkLock = checkLock;
        this.actionType = ActionType.START_PLAY_AUTH;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getChannelId() {
        return channelId;
    }

    public CheckLock getCheckLock() {
        return checkLock;
    }

    public String getIsHTTPS() {
        return isHTTPS;
    }

    /**
     * Returns void, unlike the chained setters, so it has to be called as a separate statement.
     */
    public void setIsHTTPS(String isHTTPS) {
        this.isHTTPS = isHTTPS;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getPlaybillId() {
        return playbillId;
    }

    public PlayChannelRequest setActionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    public PlayChannelRequest setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public PlayChannelRequest setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public PlayChannelRequest setCheckLock(CheckLock checkLock) {
        this.checkLock = checkLock;
        return this;
    }

    public PlayChannelRequest setIsReturnProduct(String isReturnProduct) {
        this.isReturnProduct = isReturnProduct;
        return this;
    }

    public PlayChannelRequest setIsReturnURL(String isReturnURL) {
        this.isReturnURL = isReturnURL;
        return this;
    }

    public PlayChannelRequest setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public PlayChannelRequest setPlaybillId(String playbillId) {
        this.playbillId = playbillId;
        return this;
    }

    public PlayChannelRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public PlayChannelRequest setURLFormat(String urlFormat) {
        this.urlFormat = urlFormat;
        return this;
    }

    @Override
    public String toString() {
        // isHTTPS is serialized but not printed here. checkLock is embedded through its own
        // toString, or printed as null when unset.
        return "PlayChannelRequest{" +
                "channelId='" + channelId + '\'' +
                ", playbillId='" + playbillId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", businessType='" + businessType + '\'' +
                ", checkLock=" + checkLock +
                ", isReturnURL='" + isReturnURL + '\'' +
                ", isReturnProduct='" + isReturnProduct + '\'' +
                ", urlFormat='" + urlFormat + '\'' +
                ", actionType='" + actionType + '\'' +
                ", sortType='" + sortType + '\'' +
                '}';
    }

    /**
     * Example: a request built with the four-argument constructor sends actionType "0"; calling
     * setActionType(ActionType.PLAYING_AUTH) changes it to "1".
     */
    public interface ActionType {
        String PLAYING_AUTH = "1";
        String START_PLAY_AUTH = "0";
    }

    public interface BusinessType {
        String BTV = "BTV";
        String CUTV = "CUTV";
        String PLTV = "PLTV";
        String CPLTV = "CPLTV";
        String PREVIEW = "PREVIEW";
    }

    /**
     * Codes for setIsReturnProduct: RETURN sends "1" and UNRETURN sends "0". The setter does not
     * check its input against them.
     */
    public interface ReturnProduct {

        String RETURN = "1";
        String UNRETURN = "0";
    }

    /**
     * Codes for setURLFormat; the value is held in urlFormat and sent under the key URLFormat.
     */
    public interface URLFormat {
        String DEFAULT = "0";
        String HTTPS = "1";
    }

    /**
     * Codes for setSortType; each pairs PRICE with a direction after a colon.
     */
    public interface SortType {
        String ASC = "PRICE:ASC";
        String DESC = "PRICE:DESC";
    }
}
