package com.huawei.ott.model.session;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.vsp.node.NagraDeviceToken;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

import java.util.HashMap;

/**
 * It is the session with server, after login, all the data will be stored in
 * this domain model. It is divided into three ways Login the front of session
 * Domain, after that for the login and before the authentication domain, after
 * the authentication of the domain, these three parts constitute a session
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true, value = {"extendsParam", "SQMURL" })
public class Session extends SessionCustomizeConfig {
    /** TAG */
    private static final String TAG = Session.class.getSimpleName();

    /** isSessionGuest */
    @JsonProperty("isGuest")
    private boolean isSessionGuest = true;

    /** loginSuccess */
    @JsonProperty("loginSuccess")
    private boolean loginSuccess;

    /** authenticateResponse */
    @JsonProperty("authenticateResponse")
    private AuthenticateResponse authenticateResponse;

    /** jsessionId */
    @JsonProperty("jsessionId")
    private String jSessionId;

    /** cSessionId */
    @JsonProperty("cSessionId")
    private String cSessionId;

    /** password */
    @JsonProperty("password")
    private String password;

    /** userId */
    @JsonProperty("userId")
    private String userId;

    /** castPwd */
    @JsonProperty("castPwd")
    private String castPwd;

    /** deviceName */
    @JsonProperty("deviceName")
    private String deviceName;

    /** channelNamespace */
    @JsonProperty("channelNamespace")
    private String channelNamespace;

    /** deviceId */
    @JsonProperty("deviceId")
    private String deviceId;

    /** castInfo */
    @JsonProperty("castInfo")
    private CastInfo castInfo;

    /** hasCollectUserPreference */
    @JsonProperty("hasCollectUserPreference")
    private String hasCollectUserPreference;

    /** topicURL */
    @JsonProperty("topicURL")
    private String topicURL;

    /** userFilter */
    @JsonProperty("userFilter")
    private String userFilter;

    /** launcherLink */
    @JsonProperty("launcherLink")
    private String launcherLink;

    /** isFirstLogin */
    @JsonProperty("isFirstLogin")
    private String isFirstLogin;

    /** inSession */
    @JsonProperty("inSession")
    private boolean inSession;

    /** extendsParam */
    @JsonProperty("extendsParam")
    private HashMap<String, Object> extendsParam = new HashMap<String, Object>();

    /** isNeedShowPromptMobileData */
    @JsonProperty("isNeedShowPromptMobileData")
    private boolean isNeedShowPromptMobileData = true;

    /** NagraDeviceToken */
    @JsonProperty("nagraDeviceToken")
    private NagraDeviceToken nagraDeviceToken;

    /**
     * 
     * getAuthenticateResponse
     * 
     * @return the authenticateResponse
     */
    public AuthenticateResponse getAuthenticateResponse() {
        // Returns the stored reference as set. It is null until setAuthenticateResponse is called
        // or the field is filled from JSON.
        return authenticateResponse;
    }

    /**
     * isSessionGuest
     * 
     * @return the isSessionGuest
     */
    public boolean isSessionGuest() {
        // This value is held under the JSON name "isGuest". It starts true, so a session without
        // that key counts as a guest until setGuest is called.
        return isSessionGuest;
    }

    /**
     * getCSessionId
     * 
     * @return the cSessionId
     */
    public String getCSessionId() {
        return this.cSessionId;
    }

    /**
     * getCastInfo
     * 
     * @return the castInfo
     */
    public CastInfo getCastInfo() {
        return this.castInfo;
    }

    /**
     * getCastPwd
     * 
     * @return the castPwd
     */
    public String getCastPwd() {
        return this.castPwd;
    }

    /**
     * getChannelNamespace
     * 
     * @return the channelNamespace
     */
    public String getChannelNamespace() {
        return this.channelNamespace;
    }

    /**
     * getDeviceId
     * 
     * @return the deviceId
     */
    public String getDeviceId() {
        // The check only logs, and an empty or null id is still returned, so callers must handle
        // it. Getter detection is off for this class, so Jackson serialization reads the field
        // directly and never triggers this log.
        if (TextUtils.isEmpty(deviceId)) {
            ErrorMessage ec = ErrorCode.findError("MSA", "MSA", "38048");
            DebugLog.error(TAG, "[ERROR_CODE]", ec.toString());
        }
        return this.deviceId;
    }

    /**
     * getDeviceName
     * 
     * @return the deviceName
     */
    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * getExtendsParam
     * 
     * @param key
     *            key
     * @return value
     */
    public Object getExtendsParam(String key) {
        // extendsParam is in the class's JSON ignore list, so its entries live only in this object
        // and are never written out or read back with the session. The result is null both for an
        // absent key and for a key stored with a null value.
        return this.extendsParam.get(key);
    }

    /**
     * getHasCollectUserPreference
     * 
     * @return the hasCollectUserPreference
     */
    public String getHasCollectUserPreference() {
        return this.hasCollectUserPreference;
    }

    /**
     * getInSession
     * 
     * @return the inSession
     */
    public boolean getInSession() {
        // inSession starts false.
        return this.inSession;
    }

    /**
     * getIsFirstLogin
     * 
     * @return the isFirstLogin
     */
    public String getIsFirstLogin() {
        return this.isFirstLogin;
    }

    /**
     * getJSessionId
     * 
     * @return the jSessionId
     */
    public String getJSessionId() {
        return this.jSessionId;
    }

    /**
     * getLauncherLink
     * 
     * @return the launcherLink
     */
    public String getLauncherLink() {
        return this.launcherLink;
    }

    /**
     * getNagraDeviceToken
     * 
     * @return the nagraDeviceToken
     */
    public NagraDeviceToken getNagraDeviceToken() {
        return this.nagraDeviceToken;
    }

    /**
     * getPassword
     * 
     * @return the password
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * getTopicURL
     * 
     * @return the topicURL
     */
    public String getTopicURL() {
        return this.topicURL;
    }

    /**
     * getUserFilter
     * 
     * @return the userFilter
     */
    public String getUserFilter() {
        return this.userFilter;
    }

    /**
     * getUserId
     * 
     * @return the userId
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * isLoginSuccess
     * 
     * @return the loginSuccess
     */
    public boolean isLoginSuccess() {
        // loginSuccess starts false, and only setLoginSuccess or JSON restore changes it.
        return loginSuccess;
    }

    /**
     * isNeedShowPromptMobileData
     * 
     * @return the isNeedShowPromptMobileData
     */
    public boolean isNeedShowPromptMobileData() {
        return this.isNeedShowPromptMobileData;
    }

    /**
     * putExtendsParam
     * 
     * @param key
     *            key
     * @param value
     *            value
     */
    public void putExtendsParam(String key, Object value) {

        // This replaces any earlier value under the same key. The HashMap accepts null keys and
        // null values.
        this.extendsParam.put(key, value);
    }

    /**
     * removeExtendsParam
     * 
     * @param key
     *            key
     */
    public void removeExtendsParam(String key) {

        // Removing a key that is not present does nothing.
        this.extendsParam.remove(key);
    }

    /**
     * setAuthenticateResponse
     * 
     * @param authenticateResponse
     *            the authenticateResponse to set
     */
    public void setAuthenticateResponse(AuthenticateResponse authenticateResponse) {
        this.authenticateResponse = authenticateResponse;
    }

    /**
     * setCSessionId
     * 
     * @param cSessionId
     *            the cSessionId to set
     */
    public void setCSessionId(String cSessionId) {
        this.cSessionId = cSessionId;
    }

    /**
     * setCastInfo
     * 
     * @param tag
     *            tag written to the log
     * @param castInfo
     *            the castInfo to set
     */
    public void setCastInfo(String tag, CastInfo castInfo) {
        // The field is assigned before logging, so passing null clears the cast info. tag only
        // labels the log line.
        this.castInfo = castInfo;
        if (castInfo != null) {
            // toString is called only on a non-null value. In the else branch, concatenating null
            // prints "null" without throwing.
            DebugLog.info(TAG, "tag: " + tag + " ,castInfo: " + castInfo.toString());
        } else {
            DebugLog.info(TAG, "tag: " + tag + " ,castInfo: " + castInfo);
        }

    }

    /**
     * setCastPwd
     * 
     * @param castPwd
     *            the castPwd to set
     */
    public void setCastPwd(String castPwd) {
        this.castPwd = castPwd;
    }

    /**
     * setChannelNamespace
     * 
     * @param channelNamespace
     *            the channelNamespace to set
     */
    public void setChannelNamespace(String channelNamespace) {
        this.channelNamespace = channelNamespace;
    }

    /**
     * setDeviceId
     * 
     * @param deviceId
     *            the deviceId to set
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * setDeviceName
     * 
     * @param deviceName
     *            the deviceName to set
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * setGuest
     * 
     * @param isSessionGuest
     *            the isSessionGuest to set
     */
    public void setGuest(boolean isSessionGuest) {
        this.isSessionGuest = isSessionGuest;
        OTTVSP.setGuestControl(false);
    }

    /**
     * setHasCollectUserPreference
     * 
     * @param hasCollectUserPreference
     *            the hasCollectUserPreference to set
     */
    public void setHasCollectUserPreference(String hasCollectUserPreference) {
        this.hasCollectUserPreference = hasCollectUserPreference;
    }

    /**
     * setInSession
     * 
     * @param inSession
     *            the inSession to set
     */
    public void setInSession(boolean inSession) {
        // The new value is logged before it is stored, so every call is traced, including calls
        // that leave the state unchanged.
        DebugLog.info(TAG, "setInSession = " + inSession);
        this.inSession = inSession;
    }

    /**
     * setIsFirstLogin
     * 
     * @param isFirstLogin
     *            the isFirstLogin to set
     */
    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    /**
     * setJSessionId
     * 
     * @param jSessionId
     *            the jSessionId to set
     */
    public void setJSessionId(String jSessionId) {
        this.jSessionId = jSessionId;
    }

    /**
     * setLauncherLink
     * 
     * @param launcherLink
     *            the launcherLink to set
     */
    public void setLauncherLink(String launcherLink) {
        this.launcherLink = launcherLink;
    }

    /**
     * setLoginSuccess
     * 
     * @param loginSuccess
     *            the loginSuccess to set
     */
    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    /**
     * setNagraDeviceToken
     * 
     * @param nagraDeviceToken
     *            the nagraDeviceToken to set
     */
    public void setNagraDeviceToken(NagraDeviceToken nagraDeviceToken) {
        this.nagraDeviceToken = nagraDeviceToken;
    }

    /**
     * setNeedShowPromptMobileData
     * 
     * @param isNeedShowPromptMobileData
     *            the isNeedShowPromptMobileData to set
     */
    public void setNeedShowPromptMobileData(boolean isNeedShowPromptMobileData) {
        // The flag defaults to true and stays on until it is explicitly cleared.
        this.isNeedShowPromptMobileData = isNeedShowPromptMobileData;
    }

    /**
     * setPassword
     * 
     * @param password
     *            the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * setTopicURL
     * 
     * @param topicURL
     *            the topicURL to set
     */
    public void setTopicURL(String topicURL) {
        this.topicURL = topicURL;
    }

    /**
     * setUserFilter
     * 
     * @param userFilter
     *            the userFilter to set
     */
    public void setUserFilter(String userFilter) {
        this.userFilter = userFilter;
    }

    /**
     * setUserId
     * 
     * @param userId
     *            the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * isGuest
     * 
     * @return always false
     */
    public boolean isGuest() {
        return false;
    }

}
