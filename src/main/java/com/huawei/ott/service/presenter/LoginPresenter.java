/*
 * Runs a staged sign-in and reports every outcome through Callback. A LoginRoute request to an EDS
 * address returns VSP addresses, and a Login request to one of them fills the session; the caller
 * is then told to authenticate, which leads on to profile selection, the privacy step, a
 * customize-config query and the dynamic service. When a step fails, fallbacks run in this order:
 * the next EDS address, the next VSP address, one LoginRoute that carries the current VSP address,
 * and then the VSP address last saved for authentication on this or another network. The address
 * lists, indices, retry flags, the SessionService session and LoginPresenterSharePreference
 * entries are shared by all of these steps. setIP, and usually setDeviceModel and setDeviceId,
 * come before login.
 */
package com.huawei.ott.service.presenter;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionLogin;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.AuthenticateControl;
import com.huawei.ott.model.vsp.control.LoginControl;
import com.huawei.ott.model.vsp.control.LoginRouteControl;
import com.huawei.ott.model.vsp.control.ModifyDeviceInfoControl;
import com.huawei.ott.model.vsp.control.QueryCustomizeConfigControl;
import com.huawei.ott.model.vsp.control.SetGlobalFilterCondControl;
import com.huawei.ott.model.vsp.control.SwitchProfileControl;
import com.huawei.ott.model.vsp.node.AuthenticateTolerant;
import com.huawei.ott.model.vsp.node.CADeviceInfo;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.node.GlobalFilter;
import com.huawei.ott.model.vsp.node.Parameters;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.LoginRequest;
import com.huawei.ott.model.vsp.request.LoginRouteRequest;
import com.huawei.ott.model.vsp.request.ModifyDeviceInfoRequest;
import com.huawei.ott.model.vsp.request.QueryCustomizeConfigRequest;
import com.huawei.ott.model.vsp.request.SetGlobalFilterCondRequest;
import com.huawei.ott.model.vsp.request.SwitchProfileRequest;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.LoginResponse;
import com.huawei.ott.model.vsp.response.LoginRouteResponse;
import com.huawei.ott.model.vsp.response.ModifyDeviceInfoResponse;
import com.huawei.ott.model.vsp.response.QueryCustomizeConfigResponse;
import com.huawei.ott.model.vsp.response.SwitchProfileResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;
import com.huawei.ott.service.dynamic.DynamicService;
import com.huawei.ott.service.dynamic.node.TopicService;
import com.huawei.ott.vsp.OTTVSP;
import com.huawei.ott.vsp.exception.SessionTimeoutException;

import java.util.ArrayList;
import java.util.List;

/**
 * Each control is built with this presenter, and the overridden handlers below take the request
 * and response types of the matching control, so a sign-in moves forward as one handler sends the
 * next request.
 */
public class LoginPresenter extends LoginPresenterControl
{
    /**
     * Also used as the page name of most requests sent here; the authenticate request uses "Login"
     * instead.
     */
    private static final String TAG = LoginPresenter.class.getSimpleName();
    
    /**
     * Takes every result. onLoginPresenterSuccess can come from a dynamic service outcome or, when
     * deferred, from a config query result.
     */
    private Callback callback;
    
    /**
     * All seven controls are created once in the constructor; cancelAll cancels the pending tasks
     * of each.
     */
    private LoginRouteControl loginRouteControl = null;
    
    private LoginControl loginControl = null;
    
    private AuthenticateControl authenticateControl = null;
    
    private QueryCustomizeConfigControl queryCustomizeConfigControl = null;
    
    private ModifyDeviceInfoControl modifyDeviceInfoControl = null;
    
    /**
     * Sent inside the authenticate request and handed to OTTVSP by doAuthenticate.
     */
    private String deviceId = null;
    
    /**
     * Put into every LoginRequest, so it must be set before login.
     */
    private String deviceModel = null;
    
    /**
     * Copied from the authenticate request when authentication succeeds.
     */
    private String authType = null;
    
    /**
     * Null until onAuthenticateSuccess stores it; the default-password checks read it, and
     * doAfterAuthenticateSuccess falls back to the copy kept in the session.
     */
    private AuthenticateResponse authenticateResponse = null;
    
    private SetGlobalFilterCondControl setGlobalFilterCondControl = null;
    
    private SwitchProfileControl switchProfileControl = null;
    
    /**
     * Kept by login and sent by doAuthenticate; when empty, saveProfile uses the profile id
     * returned by the server as the session user id.
     */
    private String userId = null;
    
    private String userPassword = null;
    
    private SessionService sessionService = SessionService.getInstance();
    
    /**
     * Passed back in most success callbacks; the final failure reports of onLoginFail and
     * onLoginRouteFail pass false in its place.
     */
    private boolean isGuest = false;
    
    /**
     * Together with autoLogin and a saved profile pin, lets onAuthenticateSuccess switch profile
     * without showing the profile list.
     */
    private boolean isSessionTimeOut = false;
    
    private boolean autoLogin = false;
    
    /**
     * Starts true. doAfterLoginPresenterSuccess sets it false when a cached config succeeded and
     * no default password change is due. While false, config query failures report no failure and
     * a config success does not start the dynamic service.
     */
    private boolean isCallQueryCustomizeConfigSync = true;
    
    /**
     * Set when all VSP addresses have been tried and the extra LoginRoute with the current VSP
     * address is sent; login and doLoginRouteNext clear it, so each EDS address gets that attempt
     * once.
     */
    private boolean loginWithDisableVSPAddress = false;
    
    /**
     * Allows a single EPG-disaster Login per call to login.
     */
    private boolean loginWithEPGDisaster = false;
    
    private boolean isOpenVR = false;
    
    /**
     * Set by the caller, but onLoginSuccess overwrites it with the server value. Where it is not
     * empty it takes precedence over login_subnetId in onLoginRouteSuccess and doAuthenticate.
     */
    private String subnetId = null;
    
    /**
     * Subnet id sent with the Login after a route, with the config query, and as the authenticate
     * fallback.
     */
    private String login_subnetId = null;
    
    /**
     * 是否使用HTTPS地址
     */
    private boolean useHTTPS = true;
    
    /**
     * 执行authenticate
     */
    private boolean isDoAuthenticate = true;
    
    /**
     * 当前eds
     */
    private String currentEDSURL = "";
    
    /**
     * 当前vsp
     */
    private String currentVSPURL = "";
    
    /**
     * 配置的EDS地址
     */
    private List<String> edsURLList = new ArrayList<String>();
    
    /**
     * VSP地址列表
     */
    private List<String> vspURLList = new ArrayList<String>();
    
    /**
     * 配置的EDS地址序号
     */
    private int edsIndex = 0;
    
    /**
     * 配置的VSP地址序号
     */
    private int vspIndex = 0;
    
    /**
     * Marks a success that was held back; the next config query result, whether success, failure
     * or exception, reports it and clears the mark.
     */
    private boolean isLaterCallback = false;
    
    /**
     * True from queryCustomizeConfig until its result arrives; doStartDynamicService defers
     * success while it is set.
     */
    private boolean isQueryingCustConfig = false;
    
    /**
     * Every control receives this presenter, and only the callback comes from outside.
     */
    public LoginPresenter(Callback callback)
    {
        this.callback = callback;
        loginControl = new LoginControl(this);
        loginRouteControl = new LoginRouteControl(this);
        authenticateControl = new AuthenticateControl(this);
        queryCustomizeConfigControl = new QueryCustomizeConfigControl(this);
        modifyDeviceInfoControl = new ModifyDeviceInfoControl(this);
        setGlobalFilterCondControl = new SetGlobalFilterCondControl(this);
        switchProfileControl = new SwitchProfileControl(this);
    }
    
    /**
     * Ends a failed sign-in: the session is marked out of session before the exception id is
     * forwarded.
     */
    private void dealLoginException(String exceptionId)
    {
        DebugLog.debug(TAG, "dealException()" + " -- exceptionId = " + exceptionId);
        sessionService.getSession().setInSession(false);
        
        callback.onLoginPresenterException(exceptionId);
    }
    
    /**
     * Success comes one of two ways. Without a cached config response, success is deferred to the
     * config query below. With a successful cached one and no default password change due,
     * policies are applied and the dynamic service reports success now. After either path XMPP is
     * destroyed, a fresh config query is sent and the device may be renamed.
     */
    private void doAfterLoginPresenterSuccess(String deviceId, String deviceName)
    {
        DebugLog.debug(TAG, "doAfterLoginPresenterSuccess");
        QueryCustomizeConfigResponse queryCustomizeConfigResponse =
            SessionService.getInstance().getSession().getQueryCustomizeConfigResponse();
        if (queryCustomizeConfigResponse == null)
        {
            DebugLog.debug(TAG, "doAfterLoginPresenterSuccess, queryCustomizeConfigResponse is null.");
            isLaterCallback = true;
        }
        else
        {
            // Example: a cached successful config with an authenticate code other than "157021017"
            // takes this branch; the same config with that code skips it, leaving the password
            // prompt to the config query result.
            if (queryCustomizeConfigResponse.returnCodeIsSuccess() && isNeedChangeDefaultPassword(authenticateResponse))
            {
                // 非初始密码，设置网管下发的策略到缓存
                isCallQueryCustomizeConfigSync = false;
                // Each non-empty entry of the "network_interface_policy" value list in group "0"
                // becomes a cache rule of MsaAccess; empty entries are skipped.
                List<String> networkInterfacePolicies =
                    SessionService.getInstance()
                        .getSession()
                        .getConfigurationValueList("0", "network_interface_policy");
                if (!CollectionUtil.isEmpty(networkInterfacePolicies))
                {
                    DebugLog.info(TAG, "get the network interface policy from server");
                    for (String networkInterfacePolicy : networkInterfacePolicies)
                    {
                        if (TextUtils.isEmpty(networkInterfacePolicy))
                        {
                            DebugLog.debug(TAG, "networkInterfacePolicy is empty");
                            continue;
                        }
                        MsaAccess.getInstance().setCacheRule(networkInterfacePolicy);
                    }
                }
                // Because isCallQueryCustomizeConfigSync is now false, the config query sent below
                // will not start the dynamic service a second time.
                doStartDynamicService(true);
            }
        }
        // 销毁XMPP SDK
        MsaXMPPSDK.destroyXMPP();
        // For a guest, doStartDynamicService has just set isLaterCallback, so this query's success
        // reports the login success.
        queryCustomizeConfig();
        
        // modifyDeviceInfo修改name
        modifyDeviceInfo(deviceId, deviceName);
    }
    
    /**
     * Returns true only when an extra Login was sent to the address getEPGDisaster returns. It
     * returns false when that attempt was already used in this round or nothing is saved, and
     * callers then report the failure.
     */
    private boolean doEPGDisaster()
    {
        DebugLog.info(TAG, "doEPGDisaster()");
        
        if (loginWithEPGDisaster)
        {
            DebugLog.info(TAG, "epgDisaster failed.");
            return false;
        }
        
        if (TextUtils.isEmpty(getEPGDisaster()))
        {
            DebugLog.info(TAG, "epgDisaster is empty");
            return false;
        }
        else
        {
            DebugLog.info(TAG, "epgDisaster with last succeed Login address.");
            loginWithEPGDisaster = true;
            this.currentVSPURL = getEPGDisaster();
            OTTVSP.setEPGURL(currentVSPURL);
            // This Login carries no subnet id, unlike the first Login sent after a route.
            LoginRequest loginRequest = new LoginRequest(deviceModel);
            loginRequest.setPageName(TAG);
            loginControl.login(loginRequest);
            return true;
        }
    }
    
    /**
     * Tries the next VSP address; once they are used up it sends one LoginRoute to the current EDS
     * carrying the current VSP address. It returns false only after both were tried. Example with
     * two VSP addresses: onLoginRouteSuccess used the first and set vspIndex 1. The first failure
     * tries the second (vspIndex 2), the second failure sends the extra LoginRoute, and the third
     * returns false.
     */
    private boolean doLoginNext()
    {
        DebugLog.info(TAG, "doLoginNext(),edsIndex = " + edsIndex);
        if (vspIndex < vspURLList.size())
        {
            DebugLog.info(TAG, "do next Login. vspIndex size = " + vspIndex, "vspURLList.size() = "
                + vspURLList.size());
            currentVSPURL = vspURLList.get(vspIndex);
            vspIndex++;
            DebugLog.debug(TAG, "try to login : " + OTTAnonymize.url(currentVSPURL));
            DebugLog.info(TAG, "doLoginNext currentVSPURL:"
                + currentVSPURL);
            OTTVSP.setEPGURL(currentVSPURL);
            LoginRequest loginRequest = new LoginRequest(deviceModel);
            loginRequest.setPageName(TAG);
            loginControl.login(loginRequest);
        }
        // VSP地址都已尝试，用当前VSP地址再发一次LoginRoute
        else if (!loginWithDisableVSPAddress)
        {
            DebugLog.info(TAG, "do next LoginRoute with DisableVSPAddress");
            loginWithDisableVSPAddress = true;
            LoginRouteRequest loginRouteRequest = new LoginRouteRequest(currentVSPURL);
            loginRouteRequest.setPageName(TAG);
            loginRouteControl.loginRoute(currentEDSURL, loginRouteRequest);
        }
        else
        {
            DebugLog.info(TAG, "no login next.");
            return false;
        }
        return true;
    }
    
    // 发送LoginRoute请求
    private boolean doLoginRouteNext()
    {
        // Returns true when a configured EDS address remained and a LoginRoute was sent to it;
        // false when edsIndex has reached the list size.
        DebugLog.info(TAG, "doLoginRouteNext()");
        if (edsIndex < edsURLList.size())
        {
            DebugLog.info(TAG, "do next LoginRoute");
            currentEDSURL = edsURLList.get(edsIndex);
            edsIndex++;
            DebugLog.debug(TAG, "try to loginRoute : " + OTTAnonymize.url(currentEDSURL));
            
            LoginRouteRequest loginRouteRequest = new LoginRouteRequest();
            loginRouteRequest.setPageName(TAG);
            loginRouteControl.loginRoute(currentEDSURL, loginRouteRequest);
            
            // 更新标记
            loginWithDisableVSPAddress = false;
            return true;
        }
        else
        {
            DebugLog.info(TAG, "no loginRoute next.");
            return false;
        }
    }
    
    /**
     * Clears the launcher link, then either starts the dynamic service, whose outcome reports
     * login success unless it was already reported (reportSuccess false), or defers the success.
     * Guest sessions always defer and empty the topic list. A running config query also defers,
     * and its result fires the callback.
     */
    private void doStartDynamicService(final boolean reportSuccess)
    {
        // Committed at once so the cleared link is stored before any dynamic service result
        // arrives.
        SessionService.getInstance().getSession().setLauncherLink("");
        SessionService.getInstance().commitSession();
        // 游客模式，清空Topic列表
        if (SessionService.getInstance().getSession().isSessionGuest())
        {
            isLaterCallback = true;
            DebugLog.debug(TAG, "doStartDynamicService--->guest");
            TopicService.getInstance().clearTopicList();
        }
        else if (isQueryingCustConfig)
        {
            isLaterCallback = true;
        }
        else
        {
            // The launcher (home tabs and groups) is fetched before the success is reported, which
            // tells the main page whether a new one was downloaded.
            new DynamicService(new DynamicService.Callback()
            {
                @Override
                public void onDynamicServiceSuccess(String launcherLink, String launcherContent)
                {
                    // With reportSuccess false the outcome is dropped; the launcher is still
                    // fetched.
                    if (reportSuccess)
                    {
                        // The second argument is true when the dynamic service succeeded and false
                        // when it failed.
                        callback.onLoginPresenterSuccess(isGuest, true);
                    }
                }
                
                @Override
                public void onDynamicServiceFail(String launcherLink, String cause)
                {
                    if (reportSuccess)
                    {
                        callback.onLoginPresenterSuccess(isGuest, false);
                    }
                }
            }).start();
        }
    }
    
    /**
     * Looks up the saved VSP address under "Login$" plus the current network id. If that is empty,
     * the saved network list is walked in stored order, the current network skipped, and the first
     * non-empty address returned. Example: current network C has nothing, list [B, A], B has an
     * address: B's is returned. An empty string means nothing was found.
     */
    private String getEPGDisaster()
    {
        DebugLog.debug(TAG, "getEPGDisaster()");
        String networkIdentifier = NetUtil.getNetworkIdentifier();
        String epgDisaster =
            LoginPresenterSharePreference.getInstance().getString("Login$" + networkIdentifier, "");
        DebugLog.debug(TAG, "network selected epgDisaster is " + OTTAnonymize.url(epgDisaster));
        if (TextUtils.isEmpty(epgDisaster))
        {
            List<String> networkIdentifierList =
                LoginPresenterSharePreference.getInstance().getStringList("NetworkIdentifier");
            // 如果网络列表为空，则直接返回空
            if (CollectionUtil.isEmpty(networkIdentifierList))
            {
                DebugLog.debug(TAG, "networkIdentifierList is empty. ");
                return "";
            }
            else
            {
                // 遍历网络列表，取服务器地址已经切换的值，如果没有视为不在切换
                for (String network : networkIdentifierList)
                {
                    if (!network.equals(networkIdentifier))
                    {
                        epgDisaster = LoginPresenterSharePreference.getInstance().getString("Login$" + network, "");
                        if (!TextUtils.isEmpty(epgDisaster))
                        {
                            DebugLog.debug(TAG, "other networkIdentifier EPGDisaster is " + OTTAnonymize.url(epgDisaster));
                            return epgDisaster;
                        }
                    }
                }
                DebugLog.debug(TAG, "networkIdentifierEPGDisaster is empty.");
                return ""; // 如果没有则置空
            }
        }
        else
        {
            DebugLog.debug(TAG, "epgDisaster is " + OTTAnonymize.url(epgDisaster));
            return epgDisaster;
        }
    }
    
    /**
     * Returns true after asking the caller to change the default password, which happens only when
     * the last authenticate response carries "157021017". Callers use the result to skip the steps
     * that would follow a normal login.
     */
    private boolean handleChangeDefaultPassword()
    {
        if (null != authenticateResponse)
        {
            String returnCode = authenticateResponse.getReturnCode();
            
            if ("157021017".equals(returnCode))
            {
                String deviceId = authenticateResponse.getDeviceId();
                String deviceName = authenticateResponse.getDeviceName();
                // Authenticate 设置流程
                callback.onNeedChangeDefaultPassword(isGuest, deviceId, deviceName);
                
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * A session timeout is reported as a config query exception; any other exception only triggers
     * the default password check and reports nothing otherwise.
     */
    private void handleQueryCustomizeConfigException(Exception exception)
    {
        if (exception instanceof SessionTimeoutException)
        {
            callback.onLoginPresenterException(QueryCustomizeConfigControl.EXCEPTION_ID);
        }
        else
        {
            handleChangeDefaultPassword();
        }
    }
    
    /**
     * True when the response is null or its code differs from "157021017", which is the opposite
     * of the condition handleChangeDefaultPassword acts on.
     */
    private boolean isNeedChangeDefaultPassword(AuthenticateResponse authenticateResponse)
    {
        if (authenticateResponse == null)
        {
            return true;
        }
        
        return !"157021017".equals(authenticateResponse.getReturnCode());
    }
    
    /**
     * Only for non-guest sessions whose device id is known while the name is empty; the device
     * model of the handset is sent as the new name.
     */
    private void modifyDeviceInfo(String deviceId, String deviceName)
    {
        DebugLog.debug(TAG, "modifyDeviceInfo()");
        
        if (SessionService.getInstance().getSession().isSessionGuest())
        {
            return;
        }
        
        if (!TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(deviceName))
        {
            ModifyDeviceInfoRequest modifyDeviceInfoRequest = new ModifyDeviceInfoRequest();
            Device device = new Device();
            device.setId(deviceId);
            device.setName(Build.MODEL);
            device.setDeviceType("2");
            modifyDeviceInfoRequest.setDevice(device);
            modifyDeviceInfoRequest.setPageName(TAG);
            modifyDeviceInfoControl.modifyDeviceInfo(modifyDeviceInfoRequest);
        }
    }
    
    /**
     * Replaces the session profile list and clears the current profile first, so a profile id with
     * no match leaves no current profile. The matching profile gets the pin as its password and
     * becomes current. Error 38047 is logged when the id is empty, the list is null, or no profile
     * matches; the session is committed in every case.
     */
    private void saveProfile(String pin, List<Profile> profileList, String profileId, String isFirstLogin,
        String hasCollectUserPreference)
    {
        DebugLog.info(TAG, "saveProfile()");
        SessionService.getInstance().getSession().setProfileList(profileList);
        SessionService.getInstance().getSession().setProfile(null);
        if (TextUtils.isEmpty(userId))
        {
            DebugLog.debug(TAG, "userId is empty or null, use return profileId.");
            SessionService.getInstance().getSession().setUserId(profileId);
        }
        SessionService.getInstance().getSession().setIsFirstLogin(isFirstLogin);
        SessionService.getInstance().getSession().setHasCollectUserPreference(hasCollectUserPreference);
        
        // Set only when a profile matches, which decides whether the error below is logged.
        boolean getProfileFlag = false;
        if (!TextUtils.isEmpty(profileId) && null != profileList)
        {
            for (Profile profile : profileList)
            {
                if (null != profile && profileId.equals(profile.getId()))
                {
                    profile.setPassword(pin);
                    SessionService.getInstance().getSession().setProfile(profile);
                    getProfileFlag = true;
                    break;
                }
            }
            if (!getProfileFlag)
            {
                DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38047").toString());
            }
        }
        else
        {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38047").toString());
        }
        SessionService.getInstance().commitSession();
    }
    
    private void setGlobalFilterCond()
    {
        DebugLog.info(TAG, "setGlobalFilterCond()");
        List<String> virturalTypeList = new ArrayList<String>();
        // VR on a non-pad device widens the filter from two type values to four.
        if (!DeviceInfo.isPad() && isOpenVR)
        {
            DebugLog.info(TAG, " include 2D,3D,2DVR,3DVR");
            virturalTypeList.add("2");
            virturalTypeList.add("3");
            virturalTypeList.add("4");
            virturalTypeList.add("5");
        }
        else
        {
            DebugLog.info(TAG, "setGlobalFilterCond include 2D 3D");
            virturalTypeList.add("2");
            virturalTypeList.add("3");
        }
        GlobalFilter globalFilter = new GlobalFilter(virturalTypeList);
        SetGlobalFilterCondRequest setGlobalFilterCondRequest = new SetGlobalFilterCondRequest(globalFilter);
        // The result of this request is not waited for; needUpdatePrivacyStatement continues at
        // once.
        setGlobalFilterCondControl.setGlobalFilterCond(setGlobalFilterCondRequest);
    }
    
    /**
     * Only pending requests are cancelled; indices, flags and stored responses stay as they are.
     */
    public void cancelAll()
    {
        if (null != loginRouteControl)
        {
            loginRouteControl.cancelAllTask();
        }
        
        if (null != loginControl)
        {
            loginControl.cancelAllTask();
        }
        
        if (null != authenticateControl)
        {
            authenticateControl.cancelAllTask();
        }
        
        if (null != modifyDeviceInfoControl)
        {
            modifyDeviceInfoControl.cancelAllTask();
        }
        
        if (null != switchProfileControl)
        {
            switchProfileControl.cancelAllTask();
        }
        
        if (null != setGlobalFilterCondControl)
        {
            setGlobalFilterCondControl.cancelAllTask();
        }
        
        if (null != queryCustomizeConfigControl)
        {
            queryCustomizeConfigControl.cancelAllTask();
        }
    }
    
    /**
     * One of the stored field or the session copy must be present, because the device id and name
     * are read from it without a check.
     */
    public void doAfterAuthenticateSuccess()
    {
        if (null == authenticateResponse)
        {
            authenticateResponse = SessionService.getInstance().getSession().getAuthenticateResponse();
        }
        doAfterLoginPresenterSuccess(authenticateResponse.getDeviceId(), authenticateResponse.getDeviceName());
    }
    
    /**
     * generateAuthenticateRequest builds the request from the login inputs; this method then adds
     * the subnet id, preferring the caller's subnetId, sends the request and resets the offline
     * and timeout markers. The VSP address is saved for EPG disaster when the request is sent,
     * before any result arrives.
     */
    public void doAuthenticate(CADeviceInfo cadeviceInfo)
    {
        AuthenticateRequest authenticateRequest;
        authenticateRequest =
            generateAuthenticateRequest(isGuest, isAutoLogin(), userId, userPassword, deviceModel, deviceId,
                cadeviceInfo);
        
        AuthenticateTolerant tolerant = new AuthenticateTolerant();
        if (!TextUtils.isEmpty(subnetId))
        {
            tolerant.setSubnetId(subnetId);
        }
        else
        {
            tolerant.setSubnetId(login_subnetId);
        }
        authenticateRequest.setAuthenticateTolerant(tolerant);
        
        authenticateRequest.setPageName("Login");
        authenticateControl.authenticate(authenticateRequest);
        SessionService.getInstance().getSession().putExtendsParam("SessionOfflineState", false);
        SessionService.getInstance().getSession().putExtendsParam("SessionTimeoutState", false);
        OTTVSP.setDeviceId(deviceId);
        
        DebugLog.info(TAG, "save vsp url, for EPG disaster.");
        String networkIdentifier = NetUtil.getNetworkIdentifier();
        // Each network id keeps its own last VSP address, read back by getEPGDisaster.
        LoginPresenterSharePreference.getInstance().putString("Login$" + networkIdentifier, currentVSPURL);
        List<String> netList =
            LoginPresenterSharePreference.getInstance().getStringList("NetworkIdentifier");
        // A new network is put first, so getEPGDisaster checks the most recent one first. Example:
        // [A] plus network B becomes [B, A].
        if (!netList.contains(networkIdentifier))
        {
            netList.add(0, networkIdentifier);
            LoginPresenterSharePreference.getInstance().putStringList("NetworkIdentifier", netList);
        }
    }
    
    public String getAuthType()
    {
        return authType;
    }
    
    public boolean isAutoLogin()
    {
        return autoLogin;
    }
    
    // Login流程入口
    public String login(boolean isSessionTimeOut, String userId, String userPassword, boolean isGuest)
    {
        // Login entry point. Starts from the EDS address remembered for this network by
        // onLoginRouteSuccess, otherwise from the first configured one. Resets the address indices
        // and both retry flags (EPG disaster, VSP address) so each call gets a full round of
        // fallbacks. When nothing is remembered for this network, setIP must have supplied at least
        // one address. Returns the task id of the LoginRoute request.
        DebugLog.debug(TAG, "login(), isGuest=" + isGuest);
        // Committed before any request so the later isSessionGuest checks see this sign-in's mode.
        SessionService.getInstance().getSession().setGuest(isGuest);
        SessionService.getInstance().commitSession();
        this.isSessionTimeOut = isSessionTimeOut;
        this.isGuest = isGuest;
        this.userId = userId;
        this.userPassword = userPassword;
        String networkSelectEDS = "";
        
        String networkIdentifier = NetUtil.getNetworkIdentifier();
        networkSelectEDS =
            LoginPresenterSharePreference.getInstance().getString("LoginRoute$" + networkIdentifier, "");
        DebugLog.info(TAG, "networkIdentifier = " + networkIdentifier, "networkSelectEDS = "
            + OTTAnonymize.url(networkSelectEDS));
        // Reset on every call, so a new login starts a full round of fallbacks.
        edsIndex = 0;
        vspIndex = 0;
        loginWithEPGDisaster = false;
        loginWithDisableVSPAddress = false;
        
        if (!TextUtils.isEmpty(networkSelectEDS))
        {
            DebugLog.info(TAG, "LoginRoute with networkSelectEDS");
            currentEDSURL = networkSelectEDS;
        }
        else
        {
            DebugLog.info(TAG, "LoginRoute with configed eds, edsIndex = " + edsIndex, OTTAnonymize
                .url(currentEDSURL));
            // Example: with nothing remembered, index 0 is used and edsIndex becomes 1. With a
            // remembered address edsIndex stays 0, so the first fallback in doLoginRouteNext is
            // the first configured address.
            currentEDSURL = edsURLList.get(edsIndex);
            edsIndex++;
        }
        
        // Only a non-guest sign-in with an empty password keeps the stored user token.
        if (isGuest || !TextUtils.isEmpty(userPassword))
        {
            sessionService.getSession().setUserToken(null);
            sessionService.commitSession();
        }
        
        MsaAccess.getInstance().addHeader(null);
        
        LoginRouteRequest loginRouteRequest = new LoginRouteRequest();
        loginRouteRequest.setPageName(TAG);
        return loginRouteControl.loginRoute(currentEDSURL, loginRouteRequest);
    }
    
    // 修改隐私声明流程入口
    public void needUpdatePrivacyStatement(AuthenticateResponse authenticateResponse)
    {
        // The filter request and setProfileIntent run before the caller is told to handle the
        // privacy statement.
        setGlobalFilterCond();
        setProfileIntent();
        callback.onNeedUpdatePrivacyStatement(authenticateResponse);
    }
    
    /**
     * The response is read without a null check, so the control must supply one. Code "157022007"
     * on a non-guest session asks the caller to replace a device; every other failure is reported
     * with isAuthenticate true.
     */
    @Override
    public void onAuthenticateFail(ErrorMessage errorMessage, AuthenticateResponse authenticateResponse,
        AuthenticateRequest request, String msaTaskId)
    {
        DebugLog.error(TAG, "onAuthenticateFail()");
        sessionService.getSession().setInSession(false);
        DebugLog.debug(TAG, "setInSession = false");
        if (null != authenticateResponse.getResult()
            && "157022007".equals(authenticateResponse.getResult().getReturnCode())
            && !SessionService.getInstance().getSession().isSessionGuest())
        {
            callback.onNeedDeviceReplace(authenticateResponse);
        }
        else
        {
            callback.onLoginPresenterFail(errorMessage, isGuest, true);
        }
    }
    
    @Override
    public void onAuthenticateSuccess(AuthenticateResponse authenticateResponse, AuthenticateRequest request,
        String msaTaskId)
    {
        DebugLog.info(TAG, "onAuthenticateSuccess()");
        // getAuthType returns this value afterwards.
        authType = request.getAuthenticateBasic().getAuthenticateType();
        this.authenticateResponse = authenticateResponse;
        
        SessionService.getInstance().getSession().setAuthenticateResponse(authenticateResponse);
        SessionService.getInstance().getSession().putExtendsParam("SessionTimeoutState", false);
        // 获取紧急LoginRouter
        List<String> edsList;
        // useHTTPS selects which emergency EDS list is saved; setIP appends that list to the
        // configured addresses of the next presenter setup.
        if (useHTTPS)
        {
            edsList = authenticateResponse.getEDSHTTPSURLList();
        }
        else
        {
            edsList = authenticateResponse.getEdsHTTPURLList();
        }
        LoginPresenterSharePreference.getInstance().putStringList("Emergency_LOGIN_ROUTE", edsList);
        
        SessionService.getInstance().getSession().setAuthenticateSubnetId(authenticateResponse.getSubnetId());
        // The password signed in with, which a later start signs in with by itself (kept by the commit below).
        SessionService.getInstance().getSession().setAuthenticatePwd(request.getAuthenticateBasic().getClientPassword());
        DebugLog.debug(TAG, this.authenticateResponse.toString());
        saveAuthenticateResponseData(this.authenticateResponse, userId);
        setTimeZone();
        
        // 验证成功后设置csrf相关值
        setCSRFToken(this.authenticateResponse);
        OTTVSP.setGuestControl(isGuest);
        OTTVSP.setBypassLogin("1".equals(this.authenticateResponse.getLoginOccasion()));
        // 判断认证流程
        if (TextUtils.isEmpty(authenticateResponse.getProfileId()))
        {
            // session超时自动登录
            if (isSessionTimeOut == true && isAutoLogin() == true
                && !TextUtils.isEmpty(SessionService.getInstance().getSession().getProfileId())
                && !TextUtils.isEmpty(SessionService.getInstance().getSession().getProfile().getPassword()))
            {
                SwitchProfileRequest switchProfileRequest = new SwitchProfileRequest();
                switchProfileRequest.setProfileId(SessionService.getInstance().getSession().getProfileId());
                switchProfileRequest.setLanguage(ResourceUtils.getCurrentLanguage());
                switchProfileRequest.setDeviceId(SessionService.getInstance().getSession().getDeviceId());
                switchProfileRequest.setPassword(SessionService.getInstance().getSession().getProfile().getPassword());
                switchProfileControl.switchProfile(switchProfileRequest);
            }
            else
            {
                callback.onShowSwitchProfileActivity(this.authenticateResponse);
            }
        }
        else
        {
            // With a profile id the profile step is skipped and the privacy step follows directly.
            needUpdatePrivacyStatement(this.authenticateResponse);
        }
    }
    
    /**
     * Without a network connection the exception is reported at once and no fallback is tried.
     * Route and Login exceptions walk their fallback chain before dealLoginException. Authenticate
     * and "38079" end the sign-in. A config query exception first flushes a deferred success.
     * Other ids are ignored here.
     */
    @Override
    public void onException(String exceptionId, Exception exception, BaseRequest request, String msaTaskId)
    {
        DebugLog.info(TAG, "taskId=" + msaTaskId, "exceptionId=" + exceptionId);
        if (!NetUtil.checkNetWorkStatus(OTTSDK.getApplicationContext()))
        {
            callback.onLoginPresenterException(exceptionId);
            return;
        }
        if (LoginRouteControl.EXCEPTION_ID.equals(exceptionId))
        {
            if (!doLoginRouteNext() && !doEPGDisaster())
            {
                dealLoginException(exceptionId);
            }
        }
        else if (LoginControl.EXCEPTION_ID.equals(exceptionId))
        {
            if (!doLoginNext() && !doEPGDisaster())
            {
                dealLoginException(exceptionId);
            }
        }
        else if (AuthenticateControl.EXCEPTION_ID.equals(exceptionId)
            || "38079".equals(exceptionId))
        {
            dealLoginException(exceptionId);
        }
        else if (QueryCustomizeConfigControl.EXCEPTION_ID.equals(exceptionId))
        {
            isQueryingCustConfig = false;
            if (isLaterCallback)
            {
                // A deferred success is reported with forceSwitch false, since no launcher was
                // fetched for it.
                callback.onLoginPresenterSuccess(isGuest, false);
                isLaterCallback = false;
            }
            DebugLog.debug(TAG, "isCallQueryCustomizeConfigSync : " + isCallQueryCustomizeConfigSync);
            if (isCallQueryCustomizeConfigSync)
            {
                handleQueryCustomizeConfigException(exception);
            }
        }
    }
    
    @Override
    public void onLoginFail(ErrorMessage errorMessage, LoginResponse loginResponse, LoginRequest request, String msaTaskId)
    {
        DebugLog.info(TAG, "taskId=" + msaTaskId);
        // Every fallback, including EPG disaster, is tried before the failure is reported.
        if (!doLoginNext() && !doEPGDisaster())
        {
            sessionService.getSession().setInSession(false);
            DebugLog.debug(TAG, "setInSession : false");
            // Passes false for both flags, whatever the sign-in mode.
            callback.onLoginPresenterFail(errorMessage, false, false);
        }
    }
    
    // loginRoute失败
    @Override
    public void onLoginRouteFail(ErrorMessage errorMessage, LoginRouteResponse response, LoginRouteRequest request,
        String msaTaskId)
    {
        DebugLog.info(TAG, "taskId=" + msaTaskId, "edsIndex = " + edsIndex, "edsURLList.size() = " + edsURLList.size());
        // Same chain as for a failed Login: next EDS address, then EPG disaster, then the failure
        // report.
        if (!doLoginRouteNext() && !doEPGDisaster())
        {
            callback.onLoginPresenterFail(errorMessage, false, false);
        }
    }
    
    // loginRoute成功
    @Override
    public void onLoginRouteSuccess(LoginRouteResponse response, LoginRouteRequest request, String msaTaskId)
    {
        DebugLog.info(TAG, "taskId=" + msaTaskId, "LoginRoute Success = " + OTTAnonymize.url(request.getRequestURL()));
        String networkIdentifier = NetUtil.getNetworkIdentifier();
        // Stored so that login starts from this EDS address next time on the same network.
        LoginPresenterSharePreference.getInstance().putString("LoginRoute$" + networkIdentifier, currentEDSURL);
        
        // Rebuilt on each route: primary address first, then the backups. Example: primary P and
        // backups [B1, B2] give [P, B1, B2]; Login goes to P and vspIndex becomes 1.
        vspURLList.clear();
        String primaryVSPURL = useHTTPS ? response.getVSPHTTPSURL() : response.getVSPURL();
        if (!TextUtils.isEmpty(primaryVSPURL))
        {
            vspURLList.add(primaryVSPURL);
        }
        
        List<String> backupVSPURLs =
            useHTTPS ? response.getBackupVSPHttpsURLs() : response.getBackupVSPURLs();
        if (!CollectionUtil.isEmpty(backupVSPURLs))
        {
            vspURLList.addAll(backupVSPURLs);
        }
        
        DebugLog.info(TAG, "vspURLList = " + vspURLList.size(), OTTAnonymize.url(vspURLList.toString()));
        // An empty list moves straight to the next configured EDS address without the EPG-disaster
        // fallback; once none are left the route exception is reported.
        if (CollectionUtil.isEmpty(vspURLList))
        {
            DebugLog.error("vspURLList is null,try to access next EDS, edsIndex = " + edsIndex, "");
            if (edsIndex < edsURLList.size())
            {
                currentEDSURL = edsURLList.get(edsIndex);
                edsIndex++;
                
                LoginRouteRequest loginRouteRequest = new LoginRouteRequest();
                loginRouteRequest.setPageName(TAG);
                loginRouteControl.loginRoute(currentEDSURL, loginRouteRequest);
            }
            else
            {
                callback.onLoginPresenterException(LoginRouteControl.EXCEPTION_ID);
            }
            return;
        }
        
        // The caller's subnet id wins over the one returned by the route.
        if (!TextUtils.isEmpty(subnetId))
        {
            login_subnetId = subnetId;
        }
        else
        {
            login_subnetId = response.getSubnetId();
        }
        
        SessionService instance = SessionService.getInstance();
        SessionLogin session = instance.getSession();
        // Both the HTTP and HTTPS VSP addresses from the route are stored whatever useHTTPS is;
        // onLoginSuccess later overwrites one of them with the address actually used.
        session.setLoginRoute(currentEDSURL);
        session.setVSPURL(response.getVSPURL());
        session.setVSPHTTPSURL(response.getVSPHTTPSURL());
        session.setSubnetId(response.getSubnetId());
        instance.commitSession();
        
        vspIndex = 0;
        currentVSPURL = vspURLList.get(0);
        DebugLog.info(TAG, "currentVSPURL:"
            + currentVSPURL);
        vspIndex++;
        OTTVSP.setEPGURL(currentVSPURL);
        
        LoginRequest loginRequest = new LoginRequest(deviceModel, login_subnetId);
        loginRequest.setPageName(TAG);
        loginControl.login(loginRequest);
        
    }
    
    // login成功
    @Override
    public void onLoginSuccess(LoginResponse response, LoginRequest request, String msaTaskId)
    {
        // Login succeeded on currentVSPURL, so that address is stored as the session VSP address
        // under the scheme that useHTTPS selects.
        DebugLog.info(TAG, "taskId=" + msaTaskId, "Login Success = " + OTTAnonymize.url(request.getRequestURL()));
        
        SessionService instance = SessionService.getInstance();
        Session session = instance.getSession();
        session.setUpgradeDomain(response.getUpgradeDomain());
        session.setNTPDomain(response.getNTPDomain());
        session.setNTPDomainBackup(response.getNTPDomainBackup());
        if (useHTTPS)
        {
            session.setVSPHTTPSURL(currentVSPURL);
        }
        else
        {
            session.setVSPURL(currentVSPURL);
        }
        
        Parameters parameters = response.getParameters();
        if ((null != parameters) && (null != parameters.getSQMURL()))
        {
            session.setSQMURL(parameters.getSQMURL());
        }
        session.setTerminalParam(response.getTerminalParam());
        instance.commitSession();
        
        // Both subnet fields now hold the server value, so an earlier setSubnetId no longer
        // applies to the authenticate request.
        subnetId = response.getSubnetId();
        login_subnetId = response.getSubnetId();
        
        // setDoAuthenticate chooses the next step; on onNeedAuthenticate the caller is expected to
        // call doAuthenticate.
        if (isDoAuthenticate)
        {
            callback.onNeedAuthenticate();
        }
        else
        {
            callback.onGetLoginResponseSuccess();
        }
    }
    
    @Override
    public void onModifyDeviceInfoSuccess(ModifyDeviceInfoResponse response, ModifyDeviceInfoRequest request,
        String msaTaskId)
    {
        // Stores the name that was sent, since the response is not read; the session is not
        // committed here.
        sessionService.getSession().setDeviceName(request.getDevice().getName());
    }
    
    @Override
    public void onQueryCustomizeConfigFail(ErrorMessage errorMessage, QueryCustomizeConfigResponse response,
        QueryCustomizeConfigRequest request, String msaTaskId)
    {
        DebugLog.info(TAG, "no need to take care in this scenario");
        // A held-back success is reported before the failure checks, so the caller can receive a
        // success and then a failure.
        isQueryingCustConfig = false;
        if (isLaterCallback)
        {
            callback.onLoginPresenterSuccess(isGuest, false);
            isLaterCallback = false;
        }
        
        // A failure is reported only when no default password prompt was raised and
        // isCallQueryCustomizeConfigSync is still true.
        if (!handleChangeDefaultPassword())
        {
            if (isCallQueryCustomizeConfigSync)
            {
                callback.onLoginPresenterFail(errorMessage, false, false);
            }
        }
    }
    
    @Override
    public void onQueryCustomizeConfigSuccess(QueryCustomizeConfigResponse response,
        QueryCustomizeConfigRequest request, String msaTaskId)
    {
        DebugLog.info(TAG, "onGetCustomizeConfigSuccess()");
        // Cached so that doAfterLoginPresenterSuccess finds it on a later sign-in.
        sessionService.getSession().setQueryCustomizeConfigResponse(response);
        sessionService.commitSession();
        
        isQueryingCustConfig = false;
        // A deferred success waits for the launcher when it is fetched below, so that the main screen opens on it.
        // A default password to change is asked for below on the sign-in page instead, which the success would close.
        boolean reported = isLaterCallback && isNeedChangeDefaultPassword(authenticateResponse)
            && !(isCallQueryCustomizeConfigSync && !SessionService.getInstance().getSession().isSessionGuest());
        if (reported)
        {
            callback.onLoginPresenterSuccess(isGuest, false);
        }
        // Cleared in every case, so a held-back success that was not reported here is dropped.
        isLaterCallback = false;
        
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext());
        Intent intent = new Intent("qr_code_enable");
        // Sent through LocalBroadcastManager, so only receivers inside this app get it.
        lbm.sendBroadcast(intent);
        
        // Same policy step as in doAfterLoginPresenterSuccess, applied again with the newly cached
        // config.
        List<String> networkInterfacePolicies =
            SessionService.getInstance()
                .getSession()
                .getConfigurationValueList("0", "network_interface_policy");
        if (!CollectionUtil.isEmpty(networkInterfacePolicies))
        {
            DebugLog.info(TAG, "get the network interface policy from server");
            for (String networkInterfacePolicy : networkInterfacePolicies)
            {
                if (TextUtils.isEmpty(networkInterfacePolicy))
                {
                    DebugLog.error(TAG, "networkInterfacePolicy is empty");
                    continue;
                }
                MsaAccess.getInstance().setCacheRule(networkInterfacePolicy);
            }
        }
        
        if (!handleChangeDefaultPassword() && isCallQueryCustomizeConfigSync)
        {
            // A success reported above has started the main screen: the launcher is only fetched.
            doStartDynamicService(!reported);
        }
        
        // Called last on every success, after any login success or password prompt.
        callback.onQueryCustomizeConfigSuccess(isGuest);
    }
    
    @Override
    public void onSwitchProfileFail(ErrorMessage errorMessage, SwitchProfileResponse response,
        SwitchProfileRequest request, String msaTaskId)
    {
        DebugLog.error(TAG, errorMessage.getMessage());
        // Reported with isAuthenticate true, the same as an authenticate failure.
        callback.onLoginPresenterFail(errorMessage, false, true);
    }
    
    @Override
    public void onSwitchProfileSuccess(SwitchProfileResponse response, SwitchProfileRequest request, String msaTaskId)
    {
        // The pin sent with the switch becomes the stored password of the chosen profile.
        saveProfile(request.getPassword(), SessionService.getInstance().getSession().getProfileList(), request
            .getProfileId(), response.getIsFirstLogin(), response.getHasCollectUserPreference());
        // 进首页刷流派屏流程
        authenticateResponse.setNeedSignPrivacyStatement(response.getNeedSignPrivacyStatement());
        needUpdatePrivacyStatement(authenticateResponse);
    }
    
    // queryCustomConfig
    public void queryCustomizeConfig()
    {
        // Queries the config under the login subnet id.
        DebugLog.debug(TAG, "queryCustomizeConfig()");
        QueryCustomizeConfigRequest customizeConfigRequest;
        customizeConfigRequest =
            new QueryCustomizeConfigRequest("0", "2", "4", "5", "7");
        customizeConfigRequest.setSubnetId(login_subnetId);
        queryCustomizeConfigControl.queryCustomizeConfig(customizeConfigRequest);
        // Set after the request is sent; any result handler clears it.
        isQueryingCustConfig = true;
    }
    
    public void setAutoLogin(boolean autoLogin)
    {
        this.autoLogin = autoLogin;
    }
    
    public void setDeviceId(String deviceId)
    {
        // Needed before doAuthenticate.
        this.deviceId = deviceId;
    }
    
    public void setDeviceModel(String deviceModel)
    {
        // Needed before login, since every LoginRequest carries it.
        this.deviceModel = deviceModel;
    }
    
    /**
     * 设置是否执行authenticate
     * 
     * @param isDoAuthenticate boolean
     */
    public void setDoAuthenticate(boolean isDoAuthenticate)
    {
        // When false, onLoginSuccess calls onGetLoginResponseSuccess instead of
        // onNeedAuthenticate.
        this.isDoAuthenticate = isDoAuthenticate;
    }
    
    /**
     * 设置LoginRoute地址
     * 
     * @param urlList List<String> urls
     */
    public void setIP(List<String> urlList)
    {
        // An empty list is ignored and the previous addresses stay. Otherwise the configured
        // addresses replace the list and any saved emergency addresses are appended. Example: [E1,
        // E2] with emergency [X] gives [E1, E2, X].
        DebugLog.info(TAG, "setIP()");
        if (CollectionUtil.isEmpty(urlList))
        {
            DebugLog.error(TAG, "configEdsURLList is empty");
            return;
        }
        
        DebugLog.info(TAG, "configEdsURLList = " + OTTAnonymize.url(urlList.toString()));
        edsURLList.clear();
        edsURLList.addAll(urlList);
        DebugLog.info(TAG, "configEdsURLList size is " + edsURLList.size());
        
        List<String> emergencyEDSList =
            LoginPresenterSharePreference.getInstance().getStringList("Emergency_LOGIN_ROUTE");
        if (CollectionUtil.isEmpty(emergencyEDSList))
        {
            DebugLog.info(TAG, "emergencyEDSList is empty");
            return;
        }
        else
        {
            edsURLList.addAll(emergencyEDSList);
            DebugLog.info(TAG, "after add emergencyEDSList" + "，edsURLList size is " + edsURLList.size());
        }
    }
    
    /**
     * 设置是否开启VR
     * 
     * @param isOpenVR boolean
     */
    public void setOpenVR(boolean isOpenVR)
    {
        // Read by setGlobalFilterCond during the privacy step.
        this.isOpenVR = isOpenVR;
    }
    
    /**
     * 设置子网ID
     * 
     * @param subnetId String
     */
    public void setSubnetId(String subnetId)
    {
        // onLoginSuccess overwrites it with the server value.
        this.subnetId = subnetId;
    }
    
    /**
     * 是否使用服务器地址是https
     * 
     * @param useHTTPS boolean
     */
    public void setUseHTTPS(boolean useHTTPS)
    {
        // Chooses between HTTPS and HTTP addresses in onLoginRouteSuccess, onLoginSuccess and
        // onAuthenticateSuccess.
        this.useHTTPS = useHTTPS;
    }
    
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> taskRequest,
        MsaAccessResponse<? extends BaseResponse> baseResponse)
    {}
    
    /**
     * Implemented by the caller of this presenter; the handlers call these methods at the end of
     * each step or when the caller must act.
     */
    public interface Callback
    {
        
        /**
         * 认证接口返回的response无效
         */
        String AUTHENTICATE_INVALID_RESPONSE = "auth_invalid_response";
        
        /**
         * 强制修改密码
         * 
         * @param isGuest boolean
         * @param deviceId String
         * @param deviceName String
         */
        void onNeedChangeDefaultPassword(boolean isGuest, String deviceId, String deviceName);
        
        /**
         * 需要替换设备
         * 
         * @param response
         */
        void onNeedDeviceReplace(AuthenticateResponse response);
        
        /**
         * 更新隐私声明
         * 
         * @param authenticateResponse
         */
        void onNeedUpdatePrivacyStatement(AuthenticateResponse authenticateResponse);
        
        /**
         * Sent in place of onNeedAuthenticate after setDoAuthenticate(false).
         */
        void onGetLoginResponseSuccess();
        
        /**
         * 认证
         * 
         */
        void onNeedAuthenticate();
        
        /**
         * 登录失败
         */
        void onLoginPresenterFail(ErrorMessage errorMessage, boolean isGuest, final boolean isAuthenticate);
        
        /**
         * Receives a control exception id, either at once when the network is down or after the
         * fallbacks have been used up.
         */
        void onLoginPresenterException(String exceptionId);
        
        /**
         * [登录成功]
         */
        void onLoginPresenterSuccess(boolean isGuest, boolean forceSwitch);
        
        /**
         * Sent after each successful config query, after any login success or password prompt.
         */
        void onQueryCustomizeConfigSuccess(boolean isGuest);
        
        /**
         * The caller shows the profile list; its choice is expected to lead to a profile switch.
         */
        void onShowSwitchProfileActivity(AuthenticateResponse authenticateResponse);
    }
}
