/*
 * Holds what the server returns after authentication: the user token and CSRF token, the
 * subscriber, device, profile and subnet IDs, the device and profile lists, EDS URL lists for HTTP
 * and HTTPS, page trackers and the privacy statement flag. Jackson fills the private fields
 * through their annotated JSON keys, and callers read them through getters. Success is widened:
 * returnCodeIsSuccess accepts one extra return code on top of the inherited rule.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.node.PageTracker;
import com.huawei.ott.model.vsp.node.Profile;
import java.util.List;

/**
 * AuthenticateResponse
 */
public class AuthenticateResponse extends ResultResponse {

    @JsonProperty("channelNamespace")
    private String channelNamespace;

    /**
     * The key is CSRFToken in capitals; the Java field and getter names differ, but only the
     * annotation string must match the reply.
     */
    @JsonProperty("CSRFToken")
    private String csrfToken;

    @JsonProperty("deviceID")
    private String deviceId;

    @JsonProperty("deviceList")
    private List<Device> deviceList;

    @JsonProperty("deviceName")
    private String deviceName;

    /**
     * The HTTPS list key is all capitals while the HTTP list key starts lower-case; each
     * annotation must match its key exactly, or that list stays null.
     */
    @JsonProperty("EDSHTTPSURLList")
    private List<String> edshttpsurlList;

    @JsonProperty("edsHTTPURLList")
    private List<String> edsHTTPURLList;

    @JsonProperty("loginOccasion")
    private String loginOccasion;

    @JsonProperty("needSignPrivacyStatement")
    private String needSignPrivacyStatement;

    @JsonProperty("pageTrackerList")
    private List<PageTracker> pageTrackerList;

    @JsonProperty("profileID")
    private String profileId;

    @JsonProperty("profileList")
    private List<Profile> profileList;

    @JsonProperty("profileSn")
    private String profileSn;

    @JsonProperty("subnetID")
    private String subnetId;

    @JsonProperty("subscriberID")
    private String subscriberId;

    @JsonProperty("userToken")
    private String userToken;

    public String getChannelNamespace() {
        return channelNamespace;
    }

    public String getCSRFToken() {
        return csrfToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<String> getEDSHTTPSURLList() {
        return edshttpsurlList;
    }

    public List<String> getEdsHTTPURLList() {
        return edsHTTPURLList;
    }

    public String getLoginOccasion() {
        return loginOccasion;
    }

    public String getNeedSignPrivacyStatement() {
        return needSignPrivacyStatement;
    }

    /**
     * The only setter in the class, so this flag is the one value that can be changed after the
     * reply is parsed.
     */
    public void setNeedSignPrivacyStatement(String needSignPrivacyStatement) {
        this.needSignPrivacyStatement = needSignPrivacyStatement;
    }

    public List<PageTracker> getPageTrackerList() {
        return pageTrackerList;
    }

    public String getProfileId() {
        return profileId;
    }

    public List<Profile> getProfileList() {
        return profileList;
    }

    public String getProfileSn() {
        return profileSn;
    }

    public String getSubnetId() {
        return subnetId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * A default password (157021017) still authenticates: LoginPresenter then asks for a new one.
     */
    @Override
    public boolean returnCodeIsSuccess() {
        // The literal is the receiver of equals, so a null return code gives false here rather
        // than throwing; any code the inherited check accepts stays accepted.
        return super.returnCodeIsSuccess() || "157021017".equals(getReturnCode());
    }
}
