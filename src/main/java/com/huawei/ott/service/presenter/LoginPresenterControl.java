/*
 * Shared base for login presenters: it builds the authenticate request and applies an authenticate
 * response. Applying a response copies the user ID, channel namespace, token and profile into the
 * SessionService session and commits it, adds the CSRF header to MsaAccess, broadcasts the chosen
 * profile and sets up MsaUBD page tracking. The helpers depend on call order.
 * saveAuthenticateResponseData must run before setProfileIntent, because the broadcast reads the
 * profile that saveProfile put in the session. Inside it, saveSession runs before saveProfile so
 * that a profile ID can replace an empty user ID. A failed device-info update and all filter and
 * profile-switch results are ignored here.
 */
package com.huawei.ott.service.presenter;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.AuthenticateControl;
import com.huawei.ott.model.vsp.control.LoginControl;
import com.huawei.ott.model.vsp.control.LoginRouteControl;
import com.huawei.ott.model.vsp.control.ModifyDeviceInfoControl;
import com.huawei.ott.model.vsp.control.QueryCustomizeConfigControl;
import com.huawei.ott.model.vsp.control.SetGlobalFilterCondControl;
import com.huawei.ott.model.vsp.control.SwitchProfileControl;
import com.huawei.ott.model.vsp.node.AuthenticateBasic;
import com.huawei.ott.model.vsp.node.AuthenticateDevice;
import com.huawei.ott.model.vsp.node.CADeviceInfo;
import com.huawei.ott.model.vsp.node.PageTracker;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.request.ModifyDeviceInfoRequest;
import com.huawei.ott.model.vsp.request.SetGlobalFilterCondRequest;
import com.huawei.ott.model.vsp.request.SwitchProfileRequest;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.model.vsp.response.ModifyDeviceInfoResponse;
import com.huawei.ott.model.vsp.response.SetGlobalFilterCondResponse;
import com.huawei.ott.model.vsp.response.SwitchProfileResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.UBDConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Abstract because it implements only some methods of these callback interfaces; a concrete
 * subclass must supply the rest.
 */
abstract class LoginPresenterControl implements LoginRouteControl.Callback, LoginControl.Callback,
    AuthenticateControl.Callback, QueryCustomizeConfigControl.Callback, ModifyDeviceInfoControl.Callback,
    SetGlobalFilterCondControl.Callback, SwitchProfileControl.Callback {
    private static final String TAG = LoginPresenterControl.class.getSimpleName();

    /**
     * Stores the returned profile list in the session, then selects the entry whose ID equals the
     * response's profileId, skipping null entries. When profileId is non-empty the old profile is
     * cleared first, so if no entry matches, the session ends with no profile and error 38047 is
     * logged. When profileId is empty the previous profile is kept and the same error is logged.
     * Example: profileId "p2" with list [p1, p2] sets p2 and stops the loop.
     */
    private void saveProfile(AuthenticateResponse response, String userId) {
        DebugLog.info(TAG, "saveProfile()");
        List<Profile> profileList = response.getProfileList();
        SessionService.getInstance().getSession().setProfileList(profileList);
        String profileId = response.getProfileId();

        // Clear the previous profile before looking up the returned one.
        if (!TextUtils.isEmpty(profileId)) {
            SessionService.getInstance().getSession().setProfile(null);
        }

        // saveSession has already stored the empty userId, so this overwrites it; for example
        // userId "" with profileId "p1" leaves the session user ID as "p1".
        if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(profileId)) {
            // when userId is empty or null, use the profileId as the user ID
            DebugLog.debug(TAG, "userId is empty or null, use return profileId.");
            SessionService.getInstance().getSession().setUserId(profileId);
        }

        // A profile ID and a list are both needed to pick a profile; a null list with a non-empty
        // ID leaves the profile cleared.
        if (TextUtils.isEmpty(profileId) || profileList == null) {
            DebugLog.error(TAG, "[ERROR_CODE]",
                ErrorCode.findError("MSA", "MSA", "38047").toString());
            return;
        }

        // find profile
        boolean findProfile = false;
        for (Profile p : profileList) {
            if (p != null && profileId.equals(p.getId())) {
                SessionService.getInstance().getSession().setProfile(p);
                findProfile = true;
                break;
            }
        }

        if (!findProfile) {
            DebugLog.error(TAG, "[ERROR_CODE]",
                ErrorCode.findError("MSA", "MSA", "38047").toString());
        }
    }

    /**
     * Marks the session as logged in and records the user ID; nothing is persisted until
     * commitSession is called afterwards.
     */
    private void saveSession(String userId) {
        DebugLog.info(TAG, "saveSession()");
        SessionService.getInstance().getSession().setInSession(true);
        SessionService.getInstance().getSession().setUserId(userId);
    }

    /**
     * check response: guests always pass, others need the returned profile in the profile list
     */
    protected boolean checkResponse(boolean isGuest, AuthenticateResponse response) {
        if (isGuest) {
            return true;
        }
        // Unlike saveProfile this only tests and changes no session state. An empty profileId or a
        // null list fails, as does a list with no entry whose ID equals profileId; for example
        // "p3" against [p1, p2] returns false.
        List<Profile> profileList = response.getProfileList();
        String profileId = response.getProfileId();
        if (TextUtils.isEmpty(profileId) || profileList == null) {
            return false;
        }

        // find profile
        boolean findProfile = false;
        for (Profile p : profileList) {
            if (profileId.equals(p.getId())) {
                findProfile = true;
                break;
            }
        }
        if (!findProfile) {
            return false;
        }
        return true;
    }

    /**
     * Passes the device's default time zone ID to DateCalendarUtils, so its date handling uses the
     * same zone that is sent in the authenticate request.
     */
    protected void setTimeZone() {
        DebugLog.info(TAG, "setTimeZone()");
        String timeZone = TimeZone.getDefault().getID();
        DebugLog.info(TAG, "TimeZone is: " + timeZone);
        DateCalendarUtils.setTimeZone(timeZone);
    }

    /**
     * do generate authenticate request
     */
    protected AuthenticateRequest generateAuthenticateRequest(boolean isGuest,
            boolean settedEmptyStringForEmptyParam, String accountId, String password, String deviceId,
            String terminalId, CADeviceInfo cadDeviceInfo) {
        DebugLog.debug(TAG, "authenticate()");

        // The basic part carries the default time zone ID, a WebP flag ("1" on API level 14 and
        // above, else "0"), the poster type codes, a UI type chosen by pad or phone, and the
        // resource language.
        AuthenticateBasic authenticateBasic = new AuthenticateBasic();
        authenticateBasic.setTimeZone(TimeZone.getDefault().getID());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            authenticateBasic.setIsSupportWebpImgFormat("1");
        } else {
            authenticateBasic.setIsSupportWebpImgFormat("0");
        }

        // The codes are sent in this fixed order; pads get the extra code "7", so a phone sends
        // seven codes and a pad eight.
        List<String> needPosterTypelist = new ArrayList<String>();
        needPosterTypelist.add("0");
        needPosterTypelist.add("1");
        needPosterTypelist.add("2");
        needPosterTypelist.add("3");
        needPosterTypelist.add("6");
        needPosterTypelist.add("4");
        needPosterTypelist.add("5");
        if (DeviceInfo.isPad()) {
            needPosterTypelist.add("7");
        }

        authenticateBasic.setNeedPosterTypeList(needPosterTypelist);

        authenticateBasic.setPageTrackerUIType(DeviceInfo.isPad() ? "HW_AndroidPad" : "HW_AndroidPhone");
        authenticateBasic.setLang(ResourceUtils.getLanguage());
        // Guests send only user type "3" with no account or password; other users send the account
        // ID and password together with authenticate type and user type "0".
        if (isGuest) {
            authenticateBasic.setUserType("3");
        } else {
            authenticateBasic.setAuthenticateType("0");
            authenticateBasic.setClientPassword(password);
            authenticateBasic.setUserType("0");
            authenticateBasic.setUserId(accountId);
        }

        // The terminal ID goes to the constructor and is also set as both terminal ID and
        // authenticate terminal ID, so all three carry the same value; model and OS release come
        // from android.os.Build.
        AuthenticateDevice authenticateDevice = new AuthenticateDevice(terminalId, deviceId, Build.MODEL,
            Build.VERSION.RELEASE);
        authenticateDevice.setTerminalId(terminalId);
        authenticateDevice.setAuthenticateTerminalId(terminalId);
        DebugLog.debug(TAG, "" + authenticateDevice.getCADeviceInfoList());

        // Add the CA device info if given
        List<CADeviceInfo> cadDeviceInfoList = authenticateDevice.getCADeviceInfoList();
        // A non-null CA device info is appended to the list the device object already holds, or
        // placed in a new one-element list when it holds none; a null argument leaves the list
        // untouched.
        if (cadDeviceInfo != null) {
            if (cadDeviceInfoList != null) {
                cadDeviceInfoList.add(cadDeviceInfo);
            } else {
                List<CADeviceInfo> list = new ArrayList<CADeviceInfo>();
                list.add(cadDeviceInfo);
                authenticateDevice.setCADeviceInfoList(list);
            }
        }
        return new AuthenticateRequest(authenticateBasic, authenticateDevice);
    }

    /**
     * save LoginResponseData
     */
    protected void saveAuthenticateResponseData(AuthenticateResponse response, String userId) {
        DebugLog.info(TAG, "saveAuthenticateResponseData()");
        // Order matters: saveSession writes the user ID before saveProfile may replace an empty
        // one. commitSession runs last so that the in-session flag, namespace, token, user ID and
        // profile are persisted together.
        saveSession(userId);
        // The namespace of the channels this device plays (read by the channel and player code).
        SessionService.getInstance().getSession().setChannelNamespace(response.getChannelNamespace());
        // The subscriber's token, which the push (XMPP) sign-in, web pages and casting present.
        SessionService.getInstance().getSession().setUserToken(response.getUserToken());
        saveProfile(response, userId);
        SessionService.getInstance().commitSession();
    }

    /**
     * set CSRF Token
     */
    protected void setCSRFToken(AuthenticateResponse response) {
        // The token is stored and committed even when empty, overwriting any earlier one; only a
        // non-empty token is added as an "X_CSRFToken" header on MsaAccess.
        SessionService.getInstance().getSession().setCSRFToken(response.getCSRFToken());
        SessionService.getInstance().commitSession();
        // set Csrf Token
        if (!TextUtils.isEmpty(response.getCSRFToken())) {
            DebugLog.info(TAG, "CSRFToken from vsp server is : not null or \"\"");
            ArrayList<String> header = new ArrayList<String>();
            header.add("X_CSRFToken: " + response.getCSRFToken());
            MsaAccess.getInstance().addHeader(header);
        } else {
            DebugLog.error(TAG, "CSRFToken from vsp server is null or \"\" ");
        }
    }

    /**
     * set Profile Intent for broadcast
     */
    protected void setProfileIntent() {
        // broadcast profile
        Intent profileIntent = new Intent("com.huawei.ott.login.profile.success");
        // Reads the profile chosen by saveProfile, so this must follow
        // saveAuthenticateResponseData; the JSON is encrypted with OTTMemorySecurity before it
        // goes into the intent.
        String profileJson = JsonParse.toJsonString(SessionService.getInstance().getSession().getProfile());
        String result = OTTMemorySecurity.encrypt(profileJson);
        // If encryption returns null the broadcast is still sent, only without the profile extra.
        if (null != result) {
            profileIntent.putExtra("com.huawei.ott.login.profile", result);
        }
        // sendBroadcastSync runs the local receivers before returning, so they have seen the
        // profile by the time this method ends.
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcastSync(profileIntent);
    }

    /**
     * init PageTracker
     */
    public void initPageTracker(AuthenticateResponse response, String deviceId) {
        // Only the first page tracker is used, and only when it reports user-log collection as
        // "1"; otherwise the UBD switch is left as it was.
        List<PageTracker> pageTrackerList = response.getPageTrackerList();
        // init ubd
        if (pageTrackerList != null && !pageTrackerList.isEmpty()) {
            PageTracker pageTracker = pageTrackerList.get(0);
            // UBD
            if (pageTracker != null && "1".equals(pageTracker.getIsSupportedUserLogCollect())) {
                String appId = pageTracker.getAppId();
                String appPassword = pageTracker.getAppPassword();
                String serverURL = pageTracker.getPageTrackerServerURL();
                String type = pageTracker.getType();
                String userId = response.getProfileSn();
                DebugLog.info(TAG, OTTAnonymize.account(appId));
                DebugLog.info(TAG, OTTAnonymize.password(appPassword));
                DebugLog.info(TAG, OTTAnonymize.url(serverURL));
                DebugLog.info(TAG, type);
                DebugLog.info(TAG, OTTAnonymize.name(userId));
                // An empty app ID, password, server URL, type or profileSn (used as the user ID)
                // turns UBD off. Otherwise UBD is switched on and initialised with these values
                // plus the caller's device ID, and the init result is only logged.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appPassword) || TextUtils.isEmpty(serverURL)
                    || TextUtils.isEmpty(type) || TextUtils.isEmpty(userId)) {
                    DebugLog.error(TAG, "The parameter of pageTracker is illegal");
                    MsaUBD.getInstance().setUBDSwitch(false);
                } else {
                    MsaUBD.getInstance().setUBDSwitch(true);
                    UBDConfig config = new UBDConfig();
                    config.setAppId(appId);
                    config.setAppPassword(appPassword);
                    config.setServerURL(serverURL);
                    config.setDeviceType(type);
                    config.setDeviceId(deviceId);
                    config.setUserId(userId);
                    int result = MsaUBD.getInstance().init(config);
                    DebugLog.info(TAG, "LogTracker init result = " + result);
                }
            }
        }
    }

    /**
     * This and the following callbacks do no more than log, so a failed device-info update or any
     * filter or profile-switch result has no effect here.
     */
    @Override
    public void onModifyDeviceInfoFail(ErrorMessage message, ModifyDeviceInfoResponse response,
        ModifyDeviceInfoRequest request, String taskId) {
        // no need to take care in this scenario
        DebugLog.info(TAG, "no need to take care in this scenario");
    }

    @Override
    public void onSetGlobalFilterCondFail(ErrorMessage message, SetGlobalFilterCondResponse response,
        SetGlobalFilterCondRequest request, String taskId) {
        // no need to take care in this scenario

    }

    @Override
    public void onSetGlobalFilterCondSuccess(SetGlobalFilterCondResponse response, SetGlobalFilterCondRequest request,
        String taskId) {
        // no need to take care in this scenario
    }

    @Override
    public void onSwitchProfileFail(ErrorMessage message, SwitchProfileResponse response, SwitchProfileRequest request,
        String taskId) {
        // no need to take care in this scenario
    }

    @Override
    public void onSwitchProfileSuccess(SwitchProfileResponse response, SwitchProfileRequest request, String taskId) {
        // no need to take care in this scenario
    }

}
