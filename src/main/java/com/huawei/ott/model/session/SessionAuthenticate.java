/*
 * Stores the values the client keeps after authentication: session and subscriber identifiers,
 * tokens, network and subnet data, the active profile and the profile list, CA information and
 * tolerance settings, each under its own Jackson JsonProperty key. Every setter only assigns its
 * argument, and most getters only return the field. The exceptions are getNetwork, which logs the
 * value on each read, and getSQMURL, which logs an error code when the URL is empty but still
 * returns it. getProfileId and isAdmin derive their results from the stored profile and handle its
 * absence. Nothing requires a call order; fields stay null until set, except loginOccasion, which
 * starts as "0".
 */
package com.huawei.ott.model.session;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.AuthenticateTolerant;
import com.huawei.ott.model.vsp.node.CAInfo;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.List;

/**
 * SessionAuthenticate
 *
 */
public class SessionAuthenticate extends SessionLogin {

    /** TAG */
    private static final String TAG = Session.class.getSimpleName();

    /**
     * Login Occasion
     */
    @JsonProperty("loginOccasion")
    private String loginOccasion = "0";

    /**
     * sessionId
     */
    @JsonProperty("sessionId")
    private String sessionId;

    /**
     * subscriberId
     */
    @JsonProperty("subscriberId")
    private String subscriberId;

    /**
     * vuid
     */
    @JsonProperty("VUID")
    private String vuid;

    /**
     * CSRFToken
     */
    @JsonProperty("csrfToken")
    private String csrfToken;

    /**
     * getSubscriberId
     * 
     * @return getSubscriberId
     */
    public String getSubscriberId() {
        // Returned as stored; it is filled only through setSubscriberId and through Jackson under
        // the key subscriberId.
        return subscriberId;
    }

    /**
     * getVuid
     * 
     * @return getVuid
     */
    public String getVuid() {
        // The field is mapped to the upper-case JSON key VUID, so renaming the field does not
        // change the stored key.
        return vuid;
    }

    /**
     * rrsIp
     */
    @JsonProperty("RRSIP")
    private String rrsIp;

    /**
     * sqmUrl
     */
    @JsonProperty("SQMURL")
    private String sqmUrl;

    /**
     * subnetID
     */
    @JsonProperty("subnetID")
    private String subnetID;

    /**
     * clientPasswd
     */
    @JsonProperty("clientPasswd")
    private String clientPasswd;

    /**
     * network
     */
    @JsonProperty("Network")
    private String network;

    /**
     * userToken
     */
    @JsonProperty("userToken")
    private String userToken;

    /**
     * sqmToken
     */
    @JsonProperty("sqmToken")
    private String sqmToken;

    /**
     * sqmSessionId
     */
    @JsonProperty("sqmSessionId")
    private String sqmSessionId;

    /**
     * profile
     */
    @JsonProperty("profile")
    private Profile profile;

    /**
     * profileList
     */
    @JsonProperty("profileList")
    private List<Profile> profileList;
    /**
     * ca / drm
     */
    @JsonProperty("CAInfo")
    private CAInfo caInfo;

    /**
     * authenticateTolerant
     */
    @JsonProperty("AuthenticateTolerant")
    private AuthenticateTolerant authenticateTolerant;

    /**
     * 
     * getAuthenticatePwd
     * 
     * @return authenticatePwd
     */
    public String getAuthenticatePwd() {
        // Reads the field mapped to clientPasswd; setAuthenticatePwd writes this same field, so
        // the two accessor names and the JSON key all refer to one value.
        return clientPasswd;
    }

    /**
     * getSubnetId
     * 
     * @return subnetID
     */
    public String getAuthenticateSubnetId() {
        // Returns the field mapped to the JSON key subnetID; its setter is
        // setAuthenticateSubnetId, not a setter named after the field.
        return subnetID;
    }

    /**
     * getAuthenticateTolerant
     * 
     * @return AuthenticateTolerant
     */
    public AuthenticateTolerant getAuthenticateTolerant() {
        return authenticateTolerant;
    }

    /**
     * getCAInfo
     * 
     * @return getCAInfo
     */
    public CAInfo getCAInfo() {
        return caInfo;
    }

    /**
     * getCSRFToken
     * 
     * @return getCSRFToken
     */
    public String getCSRFToken() {

        return csrfToken;
    }

    /**
     * getNetwork
     * 
     * @return network
     */
    public String getNetwork() {
        // Logged at info level on every call, so each read adds a log line holding the network
        // value.
        DebugLog.info(TAG, "network is " + network);
        return network;
    }

    /**
     * getProfile
     * 
     * @return the profile
     */
    public Profile getProfile() {
        return profile;
    }

    /**
     * getProfileId
     * 
     * @return ProfileId
     */
    public String getProfileId() {
        // Starts as null so that a session with no profile set yields null instead of failing on
        // profile.getId().
        String profileId = null;
        if (null != profile) {
            profileId = profile.getId();
        }
        return profileId;
    }

    /**
     * getProfileList
     * 
     * @return profileList
     */
    public List<Profile> getProfileList() {
        // This is the caller's list object as given to setProfileList; changes made to it
        // elsewhere show up here.
        return profileList;
    }

    /**
     * getRRSIP
     * 
     * @return rrsIp
     */
    public String getRRSIP() {
        return this.rrsIp;
    }

    /**
     * getSQMURL
     * 
     * @return SQMURL
     */
    public String getSQMURL() {
        // An empty or null URL only logs MSA error code 38078, and the value is still returned, so
        // callers must check it themselves. Session lists SQMURL in its Jackson ignore list, so
        // for Session objects this value is neither written nor read back by Jackson.
        if (TextUtils.isEmpty(sqmUrl)) {
            ErrorMessage ec = ErrorCode.findError("MSA", "MSA", "38078");
            DebugLog.error(TAG, "[ERROR_CODE]", ec.toString());
        }
        return sqmUrl;
    }

    /**
     * getSessionId
     * 
     * @return sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * getSqmSessionId
     * 
     * @return sqmSessionId
     */
    public String getSqmSessionId() {
        return sqmSessionId;
    }

    /**
     * getSqmToken
     * 
     * @return sqmToken
     */
    public String getSqmToken() {
        return sqmToken;
    }

    /**
     * getUserToken
     * 
     * @return String
     */
    public String getUserToken() {
        return this.userToken;
    }

    /**
     * isAdmin
     * 
     * @return isAdmin
     */
    public boolean isAdmin() {

        // Profile Type
        if (null != profile) {
            // True only when a profile is set and its profile type string equals "0"; a type of
            // null, "1" or any other text gives false.
            return "0".equals(profile.getProfileType()) ? true : false;
        } else {
            // Without a profile the session is never treated as admin.
            return false;
        }
    }

    /**
     * 
     * setAuthenticatePwd
     * 
     * @param authenticatePwd
     *            authenticatePwd
     */
    public void setAuthenticatePwd(String authenticatePwd) {
        // Stored in clientPasswd, the field that getAuthenticatePwd returns and that Jackson maps
        // to the key clientPasswd.
        this.clientPasswd = authenticatePwd;
    }

    /**
     * 
     * setAuthenticateSubnetId
     * 
     * @param authenticateSubnetId
     *            authenticateSubnetId
     */
    public void setAuthenticateSubnetId(String authenticateSubnetId) {
        this.subnetID = authenticateSubnetId;
    }

    /**
     * setAuthenticateTolerant
     * 
     * @param authenticateTolerant
     *            authenticateTolerant
     */
    public void setAuthenticateTolerant(AuthenticateTolerant authenticateTolerant) {
        this.authenticateTolerant = authenticateTolerant;
    }

    /**
     * setCAInfo
     * 
     * @param caInfo
     *            caInfo
     */
    public void setCAInfo(CAInfo caInfo) {
        // Mapped to the JSON key CAInfo, which differs in case from the field name.
        this.caInfo = caInfo;
    }

    /**
     * setCSRFToken
     * 
     * @param token
     *            CSRFToken
     */
    public void setCSRFToken(String token) {
        this.csrfToken = token;
    }

    /**
     * setNetwork
     * 
     * @param network
     *            network
     */
    public void setNetwork(String network) {
        // Mapped to the JSON key Network, with a capital N.
        this.network = network;
    }

    /**
     * setProfile
     * 
     * @param profile
     *            profile
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * setProfileList
     * 
     * @param profileList
     *            profileList
     */
    public void setProfileList(List<Profile> profileList) {
        // Keeps the given list object itself, with no copy; later changes to it are visible
        // through getProfileList.
        this.profileList = profileList;
    }

    /**
     * setRRSIP
     * 
     * @param RRSIP
     *            RRSIP
     */
    public void setRRSIP(String RRSIP) {
        // Mapped to the JSON key RRSIP, so renaming the field leaves the stored key unchanged.
        this.rrsIp = RRSIP;
    }

    /**
     * setSQMURL
     * 
     * @param sqmUrl
     *            sqmUrl
     */
    public void setSQMURL(String sqmUrl) {
        this.sqmUrl = sqmUrl;
    }

    /**
     * setSessionId
     * 
     * @param sessionId
     *            sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * setSqmSessionId
     * 
     * @param sqmSessionId
     *            sqmSessionId
     */
    public void setSqmSessionId(String sqmSessionId) {
        this.sqmSessionId = sqmSessionId;
    }

    /**
     * setSqmToken
     * 
     * @param sqmToken
     *            sqmToken
     */
    public void setSqmToken(String sqmToken) {
        this.sqmToken = sqmToken;
    }

    /**
     * setSubscriberId
     * 
     * @param subscriberId
     *            subscriberId
     */
    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    /**
     * setUserToken
     * 
     * @param usertoken
     *            usertoken
     */
    public void setUserToken(String usertoken) {
        this.userToken = usertoken;
    }

    /**
     * setVuid
     * 
     * @param vuid
     *            vuid
     */
    public void setVuid(String vuid) {
        this.vuid = vuid;
    }

}
