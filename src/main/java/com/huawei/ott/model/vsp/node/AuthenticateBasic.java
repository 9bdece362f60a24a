/*
 * Carries the basic user and client fields of an authentication request as a Jackson-mapped bean,
 * with nested interfaces listing the string codes that several fields accept. Several JSON keys
 * differ from the Java names, such as userID for userId, authType for authenticateType and
 * clientPasswd for clientPassword. The setters store values as given, with no validation against
 * those code interfaces. toString builds a one-line summary in which the account, client password,
 * pre-shared key id, cnonce and token pass through OTTAnonymize helpers, while the other fields
 * appear as stored.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.util.List;

public class AuthenticateBasic extends ExtensionField {

    /**
     * Codes for asDefaultProfile. Unlike the other nested interfaces, this one is package-private,
     * so code outside com.huawei.ott.model.vsp.node cannot refer to SET or UNSET.
     */
    interface AsDefaultProfile {
        String SET = "1";

        String UNSET = "0";
    }

    /**
     * Codes for the entries of needPosterTypeList, each a numeric string; a request asking for
     * posters and icons would carry the list ["1", "3"].
     */
    public interface PosterType {
        String AD = "5";

        String BACKGROUND = "7";

        String DRAFT = "6";

        String ICON = "3";

        String POSTER = "1";

        String STILLS = "2";

        String THUMBNAILS = "0";

        String TITLE_IMAGE = "4";
    }

    /**
     * Codes for isSupportWebpImgFormat. ALL_FORMAT is an Integer while the field is a String, so
     * it has to be converted, for example with String.valueOf giving "2", before it can be passed
     * to the setter.
     */
    public interface SupportWebpImgFormat {
        public static final String GIF_PNG_JPG_FORMAT = "0";

        public static final String WEBP_FORMAT = "1";

        public static final Integer ALL_FORMAT = 2;

    }

    public interface PageTrackerUIType {
        public static final String HW_ANDROID_PAD = "HW_AndroidPad";

        public static final String HW_ANDROID_PHONE = "HW_AndroidPhone";
    }

    public interface BIZDomain {

        public static final String IPTV = "0";

        public static final String MTV = "1";

        public static final String WEBTV = "2";

    }

    public interface ConnectType {

        public static final String CELLULAR = "2";

        public static final String WLAN = "1";
    }

    /**
     * Codes stored in authenticateType, which is serialized under the key authType rather than
     * under the field name.
     */
    public interface AuthenticateType {

        public static final String AUTHENTICATE_PASSWORD = "0";

        public static final String AUTHENTICATE_TOKEN_AGAIN = "2";

        public static final String AUTHENTICATE_TOKEN_FIRST = "1";
    }

    public interface UserType {

        public static final String GUEST = "3";

        public static final String LOGICAL_DEVICE_ID = "2";

        public static final String PROFILE_LOGIN_NAME = "1";

        public static final String SUBSCRIBER_ID = "0";
    }

    /**
     * Serialized as userID; toString masks it with OTTAnonymize.account.
     */
    @JsonProperty("userID")
    private String userId;

    /**
     * @see UserType
     */
    @JsonProperty("userType")
    private String userType;

    /**
     * @see AuthenticateType
     */
    @JsonProperty("authType")
    private String authenticateType;

    /**
     * Serialized as clientPasswd. toString masks it with OTTAnonymize.password, the same helper it
     * uses for preSharedKeyId, cnonce and authenticateToken.
     */
    @JsonProperty("clientPasswd")
    private String clientPassword;

    @JsonProperty("timeZone")
    private String timeZone;

    @JsonProperty("channelNamespace")
    private String channelNamespace;

    /**
     * @see ConnectType
     */
    @JsonProperty("connectType")
    private String connectType;

    /**
     * @see BIZDomain
     */
    @JsonProperty("bizdomain")
    private String bizDomain;

    /**
     * Serialized as preSharedKeyID, with a capitalised ID unlike the field name.
     */
    @JsonProperty("preSharedKeyID")
    private String preSharedKeyId;

    @JsonProperty("cnonce")
    private String cnonce;

    @JsonProperty("pageTrackerUIType")
    private String pageTrackerUIType;

    @JsonProperty("lang")
    private String lang;

    /**
     * @see SupportWebpImgFormat
     */
    @JsonProperty("isSupportWebpImgFormat")
    private String isSupportWebpImgFormat;

    /**
     * needPosterTypes
     */
    @JsonProperty("needPosterTypes")
    private List<String> needPosterTypeList;

    /**
     * @see AsDefaultProfile
     */
    @JsonProperty("asDefaultProfile")
    private String asDefaultProfile;

    /**
     * Serialized as authToken; toString prints it only through OTTAnonymize.password.
     */
    @JsonProperty("authToken")
    private String authenticateToken;

    public String getAsDefaultProfile() {
        return this.asDefaultProfile;
    }

    public String getAuthenticateToken() {
        return this.authenticateToken;
    }

    public String getAuthenticateType() {
        return this.authenticateType;
    }

    public String getBizDomain() {
        return this.bizDomain;
    }

    public String getChannelNamespace() {
        return this.channelNamespace;
    }

    public String getClientPassword() {
        return this.clientPassword;
    }

    public String getCnonce() {
        return this.cnonce;
    }

    public String getConnectType() {
        return this.connectType;
    }

    public String getIsSupportWebpImgFormat() {
        return this.isSupportWebpImgFormat;
    }

    public String getLang() {
        return this.lang;
    }

    /**
     * Returns the stored list reference itself, so a caller that modifies it modifies this
     * object's list; it is null until the setter is called.
     */
    public List<String> getNeedPosterTypeList() {
        return this.needPosterTypeList;
    }

    public String getPageTrackerUIType() {
        return this.pageTrackerUIType;
    }

    public String getPreSharedKeyId() {
        return this.preSharedKeyId;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setAsDefaultProfile(String asDefaultProfile) {
        this.asDefaultProfile = asDefaultProfile;
    }

    public void setAuthenticateToken(String authenticateToken) {
        this.authenticateToken = authenticateToken;
    }

    public void setAuthenticateType(String authenticateType) {
        this.authenticateType = authenticateType;
    }

    public void setBizDomain(String bizDomain) {
        this.bizDomain = bizDomain;
    }

    public void setChannelNamespace(String channelNamespace) {
        this.channelNamespace = channelNamespace;
    }

    public void setClientPassword(String clientPassword) {
        this.clientPassword = clientPassword;
    }

    public void setCnonce(String cnonce) {
        this.cnonce = cnonce;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public void setIsSupportWebpImgFormat(String isSupportWebpImgFormat) {
        this.isSupportWebpImgFormat = isSupportWebpImgFormat;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here and in the
     * serialized request.
     */
    public void setNeedPosterTypeList(List<String> needPosterTypeList) {
        this.needPosterTypeList = needPosterTypeList;
    }

    public void setPageTrackerUIType(String pageTrackerUIType) {
        this.pageTrackerUIType = pageTrackerUIType;
    }

    public void setPreSharedKeyId(String preSharedKeyId) {
        this.preSharedKeyId = preSharedKeyId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * AuthenticateBasic to string
     *
     * @return string
     */
    @Override
    public String toString() {
        // Concatenates all sixteen fields of this class in declaration order. Null strings print
        // as 'null' inside the quotes, and needPosterTypeList is appended through the list's own
        // toString, so an empty list shows as [].
        return "AuthenticateBasic{" + "userId='" + OTTAnonymize.account(userId) + '\'' + ", userType='" + userType + '\''
                + ", authenticateType='" + authenticateType + '\'' + ", clientPassword='"
                + OTTAnonymize.password(clientPassword) + '\'' + ", timeZone='" + timeZone + '\''
                + ", channelNamespace='" + channelNamespace + '\'' + ", connectType='" + connectType + '\''
                + ", bizDomain='" + bizDomain + '\'' + ", preSharedKeyId='"
                + OTTAnonymize.password(preSharedKeyId) + '\'' + ", cnonce='" + OTTAnonymize.password(cnonce) + '\''
                + ", pageTrackerUIType='" + pageTrackerUIType + '\'' + ", lang='" + lang + '\''
                + ", isSupportWebpImgFormat='" + isSupportWebpImgFormat + '\'' + ", needPosterTypeList="
                + needPosterTypeList + ", asDefaultProfile='" + asDefaultProfile + '\''
                + ", authenticateToken='" + OTTAnonymize.password(authenticateToken) + '\'' + '}';
    }

}
