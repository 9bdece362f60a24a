/*
 * Runs the client side of account sign-in and turns each login outcome into session changes,
 * dialogs and page switches. doAccountLogin copies app and device settings into a LoginPresenter
 * and starts the call. The presenter then reports back through the LoginPresenter.Callback methods
 * below: authentication, default-password change, device replacement, privacy statement, profile
 * switch, success, failure or exception. Success, failure and exception either go into tracker
 * listeners (when tracking is enabled and not stopped), to a LoginFlowCallback, or to this class's
 * own handlers, which update the shared SessionService session and navigate. The loginInProgress
 * flag, the stored name and password, and the setter-supplied fields (entry point, login type,
 * pending guest, account login, tracking) are read when those results arrive, so set them before
 * the presenter answers.
 */
package com.huawei.ott.login.flow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.media.MediaRouter;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.OttAppHelper;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLogin;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.device.listener.BoolListener;
import com.huawei.ott.login.flow.listener.EventTextListener;
import com.huawei.ott.login.flow.listener.ExceptionTextListener;
import com.huawei.ott.device.listener.TextBoolListener;
import com.huawei.ott.report.ReportManager;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.node.Language;
import com.huawei.ott.model.vsp.node.NagraDeviceToken;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.base.main.PadMainActivity;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.login.activity.DeviceReplaceActivity;
import com.huawei.ott.module.login.activity.GuestLoginActivity;
import com.huawei.ott.module.login.activity.InputProfilePwdActivity;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.login.activity.LoginBaseActivity;
import com.huawei.ott.module.login.activity.ModifyDefaultPasswordActivity;
import com.huawei.ott.module.login.activity.OfflineLoginActivity;
import com.huawei.ott.module.login.activity.PadLoginDialogActivity;
import com.huawei.ott.module.login.activity.RegisterDialogActivity;
import com.huawei.ott.module.login.activity.SuspendActivity;
import com.huawei.ott.module.mytv.base.MyHomeFragment;
import com.huawei.ott.module.player.cache.PlayerSetupHelper;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.CustomizedFromUpgradeService;
import com.huawei.ott.service.MessageUtil;
import com.huawei.ott.service.RefreshDeviceTokenService;
import com.huawei.ott.service.presenter.LoginPresenter;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

/**
 * A helper class that takes care of the entire flow for a successful/unsuccessful user log-in
 */
public class LoginHandler implements LoginPresenter.Callback {
    private static final String TAG = "b";

    /**
     * The reference to the class where the login is activated from.
     */
    private BaseActivity activity;
    /**
     * Optional receiver of outcomes. When it is non-null, success, privacy statement, device list,
     * failed auto login and the login layout go to it instead of being handled here.
     */
    private LoginFlowCallback callback;

    /**
     * Name and password from the latest doAccountLogin. The password is encrypted with
     * OTTMemorySecurity before it is put into the device-replace or default-password intents. The
     * name is compared with the saved account in saveDataAndSwitchPage.
     */
    private String loginName;
    private String loginPassword;

    /**
     * Set through setAccountLogin and may stay null. It is read for the auto-login checkbox extra
     * and for prepareAutoLogin after a guest login; null skips both.
     */
    private AccountLogin accountLogin;

    /**
     * A flag to indicate whether a sign-in call is active
     */
    private boolean loginInProgress = false;

    /**
     * Passed on to AccountNavigator.startMainPage. loginType is also sent to the device-replace
     * page.
     */
    private String entryPoint = null;
    private String loginType = null;

    /**
     * Created only by initTrackers. While tracking is enabled and not stopped, presenter results
     * are written into these listeners and not handled further here.
     */
    private EventTextListener eventTracker;
    private BoolListener successTracker;
    private TextBoolListener failTracker;
    private ExceptionTextListener exceptionTracker;
    /**
     * pendingGuest changes how switchPageAfterLogin ends. refreshHome makes finishLoginActivity
     * send a "refresh.home.page" broadcast.
     */
    private boolean pendingGuest = false;
    private boolean refreshHome = false;

    /**
     * Results are diverted to the trackers only while trackingEnabled is true and trackingStopped
     * is false. trackingStopped is only ever set to true, through stopTracking.
     */
    private boolean trackingEnabled = false;
    private boolean trackingStopped = false;

    /**
     * A reference of the presenter that performs the login calls.
     */
    private LoginPresenter loginPresenter;

    /**
     * Time at which this handler was created, used for the page stay time
     */
    private long startTime;

    /**
     * Dialog on cancel listener
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            DebugLog.info(TAG, "onCancel()");
            onDialogCancel(dialogInterface);
        }
    };

    /**
     * Dialog on click listener
     */
    private android.content.DialogInterface.OnClickListener clickListener = new android.content.DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            DebugLog.info(TAG, "[Behavior]", "which" + " has been clicked:" + i);
            onDialogCancel(dialogInterface);
        }
    };

    /**
     * Builds a fresh set of listeners that the onLoginPresenter* methods fill when tracking is
     * active.
     */
    private void initTrackers() {
        eventTracker = new EventTextListener();
        successTracker = new BoolListener();
        failTracker = new TextBoolListener();
        exceptionTracker = new ExceptionTextListener();
    }

    /**
     * Call this constructor if this handler is being used by a {@link BaseActivity}. In general, this will be the first constructor to call.
     *
     * @param activity {@link #activity}
     */
    public LoginHandler(final BaseActivity activity) {
        loginInProgress = false;
        this.activity = activity;
        loginPresenter = new LoginPresenter(this);
        // The stay times recorded in SwitchPage are measured from this moment.
        startTime = System.currentTimeMillis();
    }

    /**
     * Call this constructor if the login results are to be handed to a {@link LoginFlowCallback}.
     *
     * @param activity {@link #activity}
     * @param callback receiver of the login results
     */
    public LoginHandler(final BaseActivity activity, final LoginFlowCallback callback) {
        // Same setup as the one-argument constructor, plus the callback and the tracker listeners.
        loginInProgress = false;
        this.activity = activity;
        loginPresenter = new LoginPresenter(this);
        this.callback = callback;
        startTime = System.currentTimeMillis();
        initTrackers();
    }

    /**
     * Disconnects any google cast connection
     */
    private void disconnectCast() {
        boolean isFirstLogin = OTTApplication.getInstance().isCacheEnabled();
        DebugLog.debug(TAG, "disconnectCast , isFirstLogin = " + isFirstLogin);
        if (!isFirstLogin && GoogleCastHelper.getInstance().isCastConnected()) {
            DebugLog.debug(TAG, "disconnectCast");
            MediaRouter mMediaRouter = MediaRouter.getInstance(activity);
            // Unselecting and then selecting the default route moves playback back to the local
            // device before the float view is hidden and the user is told.
            mMediaRouter.unselect(2);
            mMediaRouter.getDefaultRoute().select();
            CastFloatView.getInStance().hideFloatView(TAG + ",onLoginSuccess");
            ToastManager.showToast(StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(), R.string.chromecast_stop_connection));
        }
    }

    /**
     * This method should be called to continue events right after the {@link LoginPresenter} has released a PrivacyStatement
     */
    public void continueAfterAuthenticate() {
        loginPresenter.doAfterAuthenticateSuccess();
    }

    /**
     * Utility method to collect all log-in initializations and actions
     *
     * @param autoLogin
     * @param loginName
     * @param loginPassword
     * @param isFromAccountLogin
     */
    public void doAccountLogin(boolean autoLogin, String loginName, String loginPassword, boolean isFromAccountLogin) {
        if (autoLogin && loginInProgress) {
            DebugLog.debug(TAG, "【doAccountLogin】" + ">>>>> isRunningAutoLogin");
            return;
        }

        loginInProgress = true;

        this.loginName = loginName;
        this.loginPassword = loginPassword;
        loginPresenter.setUseHTTPS(AppConfig.getInstance().isUseHttps());
        loginPresenter.setDeviceModel(OttAppHelper.getProfileName());
        loginPresenter.setDeviceId(OTTApplication.getDeviceUid());
        loginPresenter.setAutoLogin(isFromAccountLogin);
        loginPresenter.setIP(AppConfig.getInstance().getIp());
        loginPresenter.setOpenVR(AppConfig.getInstance().isOpenVr());
        loginPresenter.setSubnetId(AppConfig.getInstance().getSubnetId());
        // The presenter settings above are read during this call, so they must be in place before
        // it.
        loginPresenter.login(autoLogin, loginName, loginPassword, false);
    }

    @Override
    public void onGetLoginResponseSuccess() {
        // Only logged; the later success, fail or exception callbacks do the work.
        DebugLog.info(TAG, "onGetLoginResponseSuccess");
    }

    @Override
    public void onNeedAuthenticate() {
        DebugLog.debug(TAG, "onNeedAuthenticate()");
        loginPresenter.doAuthenticate(AccountNavigator.buildCADeviceInfo());
    }

    /**
     * Asks the user to replace the default password before going on.
     *
     * @param isGuest If the user was trying to log in as a guest
     */
    @Override
    public void onNeedChangeDefaultPassword(final boolean isGuest, String code, String desc) {
        loginInProgress = false;
        DebugLog.info(TAG, "onNeedChangeDefaultP");
        LoadingDialog.releaseLoading();
        startCustomizedService();
        ErrorMessage errorMessage = ErrorCode.findError("VSP", "Authenticate", "157021017");
        String errorString = errorMessage != null ? errorMessage.getRawMessage() : "";
        DebugLog.info(TAG, "errorString=" + errorString);
        // The positive button passes the encrypted old password and the guest flag, then records
        // the page switch. Stay time is in whole seconds: 125400 ms after construction gives
        // "125".
        final CustomDialog changePasswordDialog = DialogFactory.showCustomButtonsDialog(activity, errorString, R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugLog.info(TAG, "[Behavior]", "which" + " has been clicked:" + i);
                Intent intent = new Intent();
                intent.setClass(activity, ModifyDefaultPasswordActivity.class);
                intent.putExtra("loginOldPw", OTTMemorySecurity.encrypt(loginPassword));
                intent.putExtra("isGuest", isGuest);
                activity.startActivityForResult(intent, 4);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ModifyDefaultPasswordActivity.class.getName());

                SwitchPage switchPageUBD = new SwitchPage();
                switchPageUBD.setPageFrom(activity.getClass().getSimpleName());
                switchPageUBD.setPageTo(ModifyDefaultPasswordActivity.class.getSimpleName());
                switchPageUBD.setStayTime((System.currentTimeMillis() - startTime) / 1000 + "");
                MsaUBD.getInstance().recordBehavior(switchPageUBD);
                dialogInterface.dismiss();
            }
        }, R.string.cancel, clickListener);
        changePasswordDialog.setBackPressedListener(new CustomDialog.OnBackPressedListener() {
            @Override
            public void onDialogBackPressed() {
                DebugLog.info(TAG, "onBack()");
                onDialogCancel(changePasswordDialog);
            }
        });
        changePasswordDialog.setOnCancelListener(cancelListener);
        // With cancel and outside touch disabled, the dialog closes only through its buttons or
        // the back-press listener.
        changePasswordDialog.setCancelable(false);
        changePasswordDialog.setTouchableOutside(false);
        changePasswordDialog.show();
    }

    @Override
    public void onNeedDeviceReplace(final AuthenticateResponse authenticateResponse) {
        DebugLog.info(TAG, "onNeedDeviceReplace()");
        LoadingDialog.releaseLoading();
        ErrorMessage errorMessage = ErrorCode.findError("VSP", "Authenticate", "157022007");
        String errorString = "";
        if (errorMessage != null) {
            errorString = errorMessage.getRawMessage();
        }

        // A destroyed activity cannot host a dialog, so nothing is shown then. Failures while
        // building the dialog are only logged.
        if (!activity.isDestroyed()) {
            try {
                CustomDialog dataNotExistDialog = DialogFactory.showCustomButtonsDialog(activity, errorString, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DebugLog.info(TAG, "[Behavior]", "which" + " has been clicked:" + i);
                        // Inside DeviceReplaceActivity the callback just refreshes the device
                        // list. From any other activity the replace page is opened for result with
                        // request code 0. It receives the encrypted name, subscriber id, password
                        // and JSON form of the response.
                        if (activity instanceof DeviceReplaceActivity) {
                            if (callback != null) {
                                callback.showDeviceList(authenticateResponse.getDeviceList());
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, DeviceReplaceActivity.class);
                            intent.putExtra("loginName", OTTMemorySecurity.encrypt(loginName));
                            intent.putExtra("subscriberID", OTTMemorySecurity.encrypt(authenticateResponse.getSubscriberId()));
                            intent.putExtra("authenticateResponse", OTTMemorySecurity.encrypt(JsonParse.toJsonString(authenticateResponse)));
                            intent.putExtra("loginPw", OTTMemorySecurity.encrypt(loginPassword));
                            intent.putExtra("loginType", loginType);
                            // The auto-login extra is added only when an AccountLogin was
                            // supplied; otherwise the page does not get that extra.
                            if (accountLogin != null) {
                                intent.putExtra("autoLogin", accountLogin.isAutoLoginChecked());
                            }
                            activity.startActivityForResult(intent, 0);
                            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, DeviceReplaceActivity.class.getName());
                        }

                        SwitchPage switchPageUBD = new SwitchPage();
                        switchPageUBD.setPageFrom(activity.getClass().getSimpleName());
                        switchPageUBD.setPageTo(DeviceReplaceActivity.class.getName());
                        switchPageUBD.setStayTime((System.currentTimeMillis() - startTime) / 1000 + "");
                        MsaUBD.getInstance().recordBehavior(switchPageUBD);
                        dialogInterface.dismiss();
                    }
                }, R.string.cancel, clickListener);
                dataNotExistDialog.setBackPressedListener(new CustomDialog.OnBackPressedListener() {
                    @Override
                    public void onDialogBackPressed() {
                        DebugLog.info(TAG, "onBack()");
                        onDialogCancel(dataNotExistDialog);
                    }
                });
                dataNotExistDialog.setOnCancelListener(cancelListener);
                dataNotExistDialog.show();
            } catch (Exception e) {
                DebugLog.error(TAG, ">>>>>>>>onNeedDeviceReplace:" + e.getMessage());
            }

        }

    }

    /**
     * When a profile is logged in, it client can update user log-in info using this method.
     *
     * @param authenticateResponse - response returned when first logging in a media.
     */
    @Override
    public void onNeedUpdatePrivacyStatement(AuthenticateResponse authenticateResponse) {
        loginInProgress = false;
        String deviceId = OTTApplication.getDeviceUid();
        DebugLog.info(TAG, "onNeedUpdatePrivacyStatement deviceId " + deviceId);
        loginPresenter.initPageTracker(authenticateResponse, deviceId);
        SessionService service = SessionService.getInstance();
        service.getSession().setGuest(false);
        service.commitSession();
        if (callback != null) {
            callback.onPrivacyStatementRequired(authenticateResponse);
        } else {
            AccountNavigator.startSignPrivacyStatement(activity, trackingEnabled, authenticateResponse);
        }
    }

    @Override
    public void onQueryCustomizeConfigSuccess(boolean isGuest) {
        MessageUtil.initMessage();
        PlayerSetupHelper.initPlayerParameters();
        checkAppLanguage();
    }

    /**
     * Diagnostic only: it returns at once unless DebugLog.logcatEnable(3) is true. It logs an
     * error for each comma-separated config language not found, by exact string, among the
     * platform language names. For example, config "en,nl" with platform [en] logs only "nl". An
     * empty config or an empty platform list logs nothing.
     */
    private void checkAppLanguage() {
        if (!DebugLog.logcatEnable(3)) {
            return;
        }

        String strAppCfgLang = AppConfig.getInstance().getAppLanguages();
        Session session = SessionService.getInstance().getSession();
        List<Language> langList = session.getLanguageList();

        DebugLog.debug(TAG, "checkAppLangWithPlatform, appCfgLang=" + strAppCfgLang,"langList=" + langList);

        List<String> strLangList = new ArrayList<>();
        if(!CollectionUtil.isEmpty(langList)) {
            for (Language lang : langList) {
                strLangList.add(lang.getName());
            }
        }

        if (!TextUtils.isEmpty(strAppCfgLang)) {
            // split does not trim, so entries are compared exactly as written between the commas.
            String[] strLangArray = strAppCfgLang.split(",");

            if(!CollectionUtil.isEmpty(strLangList)) {
                for (int i = 0; i < strLangArray.length; i++) {
                    if(!strLangList.contains(strLangArray[i])) {
                       DebugLog.error(TAG, "[ERROR_CODE]",
                            ErrorCode.findError("MSA", "MSA", "38010").toString(),
                         "app lang[" + strLangArray[i] + "] is not match with platform " + strLangList);
                    }
                }
            }

        }
    }

    /**
     * Handling a successful log-in. Perform all necessary work before changing scenarios
     *
     * @param isGuest              If the user has decided to continue with a guest log-in
     * @param downloadLauncherSuccess
     */
    public void onLoginSuccess(boolean isGuest, boolean downloadLauncherSuccess) {
        DebugLog.info(TAG, "onLoginSuccess isGuest=" + isGuest, "downloadLauncherSuccess=" + downloadLauncherSuccess);

        // Should be done if [Account Login] Success
        LoadingDialog.releaseLoading();

        // Start Cache and HeartBeatService
        Session session = SessionService.getInstance().getSession();
        // The HTTPS URL is used when the config enables HTTPS; otherwise the plain one. A missing
        // profile gives an empty language.
        String serverUrl = AppConfig.getInstance().isUseHttps() ? session.getVSPHTTPSURL() : session.getVSPURL();
        String profileId = session.getProfileId();
        String lang = session.getProfile() != null ? session.getProfile().getLang() : "";
        OTTApplication.getInstance().startServiceCacheAndHeartbeat(serverUrl, profileId, lang);

        refreshDeviceToken();

        if (isGuest) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                saveDataAndSwitchPage(isGuest, downloadLauncherSuccess);
            } else {
                if (callback != null) {
                    DebugLog.info(TAG, "showLoginLayout");
                    callback.showLoginLayout();
                }
            }
        } else {
            saveDataAndSwitchPage(isGuest, downloadLauncherSuccess);
        }

        disconnectCast();

        // Clear the password that Session holds after login
        SessionService.getInstance().getSession().setPassword(null);

        // flag the first launch process as finished
        OTTApplication.getInstance().setCacheEnabled(false);
    }

    /**
     * Saving information to shared {@link com.huawei.ott.util.PreferenceStore} then decide which page to switch onto
     *
     * @param isGuest
     * @param downloadLauncherSuccess
     */
    private void saveDataAndSwitchPage(boolean isGuest, boolean downloadLauncherSuccess) {
        DebugLog.debug(TAG, "saveDataAndSwitchPage" + "isGuest " + isGuest + " downloadLauncherSuccess " + downloadLauncherSuccess);
        boolean doLogin2Session = false;

        if (!TextUtils.isEmpty(AccountLoginPreference.getInstance().getAccount())) {
            DebugLog.debug(TAG, "last user is not guest");
            if (isGuest) {
                DebugLog.debug(TAG, "change user from profile to guest");
                doLogin2Session = true;
            } else if (TextUtils.isEmpty(loginName) || loginName.equals(AccountLoginPreference.getInstance().getAccount())) {
                doLogin2Session = false;
            } else {
                DebugLog.debug(TAG, "change user from one profile to another profile");
                doLogin2Session = true;
            }
        }
        // Session setup runs after the comparison because rememberLogin overwrites the saved
        // account with the new name.
        finishSessionSetup(isGuest);
        switchPageAfterLogin(isGuest, downloadLauncherSuccess, doLogin2Session);
    }

    /**
     * Set up the session for the logged in user
     * + Marks the session as not guest
     * + For a guest, prepares the auto login; otherwise remembers the login name and reports the cached requests
     * - We will save the push status in {@link PreferenceStore}
     * - Reset {@link PlayerSetupHelper}
     * - Start {@link CustomizedFromUpgradeService} service
     *
     * @param isGuest whether the default user is guest
     */
    private void finishSessionSetup(boolean isGuest) {
        // Set up default profile parameters
        Session currentSession = SessionService.getInstance().getSession();
        currentSession.setGuest(false);

        SessionService.getInstance().commitSession();

        if (isGuest) {
            if ((accountLogin != null) && !OTTApplication.getInstance().isPendingUpdate()) {
                accountLogin.prepareAutoLogin(true);
            }
        } else {
            rememberLogin(loginName);

            ReportManager.getInstance().reportCachedRequests();
        }

        // save user's Push Message
        String pushStatus = "";
        Profile currentProfile = currentSession.getProfile();
        if (currentProfile != null) {
            pushStatus = currentProfile.getPushStatus();
        }
        // A push status of "1" enables push and any other non-empty value disables it. An empty or
        // missing status leaves the stored preference as it was.
        if (!TextUtils.isEmpty(pushStatus)) {
            PreferenceStore.setPushEnabled(pushStatus.equals("1"));
        }

        // reset player parameters
        PlayerSetupHelper.initPlayerParameters();

        DebugLog.debug(TAG, ("isGuest" + isGuest + "SQM:" + SqmMiddle.getSqmStatus()));
        // The client is initialised for every login here, after player parameters are reset.
        SqmMiddle.getInstance(OTTApplication.getInstance()).initDmpClient(true);

        startCustomizedService();
    }

    /**
     * Start the {@link CustomizedFromUpgradeService}
     */
    private void startCustomizedService() {
        DebugLog.debug(TAG, "startCustomizedService()");

        OTTApplication.getInstance().setPlaceholderFlag(true);

        Intent intent = new Intent();
        intent.setClass(OTTSDK.getApplicationContext(), CustomizedFromUpgradeService.class);
        OTTSDK.getApplicationContext().startService(intent);
    }

    /**
     * Finish the login process, show main page screen
     *
     * @param isGuest
     * @param needPreference
     */
    private void switchPageAfterLogin(boolean isGuest, boolean downloadLauncherSuccess, boolean needPreference) {
        if (pendingGuest) {
            if (needPreference) {
                AccountNavigator.startMainPage(activity, loginType, entryPoint, downloadLauncherSuccess, startTime);
            } else {
                finishLoginActivity();
            }
        } else if (isGuest) {
            AccountNavigator.startMainPage(activity, loginType, entryPoint, downloadLauncherSuccess, startTime);
        } else {
            switchToUserPreference(loginType, entryPoint, downloadLauncherSuccess);
        }
    }

    /**
     * To switch to Home page after login
     *
     * @param downloadLauncherSuccess
     */
    private void switchToUserPreference(String loginType, String targetClassValue, boolean downloadLauncherSuccess) {
        // Differs from the guest branch only by logging the session's first-login value before
        // opening the main page.
        DebugLog.debug(TAG,
            "switch2UserPreference " + SessionService.getInstance().getSession().getIsFirstLogin());
        AccountNavigator.startMainPage(activity, loginType, targetClassValue, downloadLauncherSuccess, startTime);
    }

    /**
     * Sends the home refresh broadcast when requested, then the "fresh" broadcast for main, login
     * and register activities. It finishes login and register activities, and returns RESULT_OK
     * from InputProfilePwdActivity. Any other activity stays open.
     */
    private void finishLoginActivity() {
        if (refreshHome) {
            Intent intent = new Intent();
            intent.setAction("refresh.home.page");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        if ((activity instanceof PhoneMainActivity) || (activity instanceof PadMainActivity)
            || (activity instanceof LoginBaseActivity) || (activity instanceof RegisterDialogActivity)) {
            DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.login.activity.fresh");

            Intent intent = new Intent("com.huawei.ott.login.activity.fresh");
            LocalBroadcastManager.getInstance(OTTApplication.getInstance().getApplicationContext())
                .sendBroadcast(intent);
        }

        if (activity instanceof LoginBaseActivity || activity instanceof RegisterDialogActivity) {
            activity.finish();
        } else if (activity instanceof InputProfilePwdActivity) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Closes the login page: on a pad by broadcast, otherwise through the callback
     */
    private void closeLoginPage() {
        // On a pad the login page is closed by a local broadcast; on a phone the callback restores
        // the login layout, and nothing happens without a callback.
        if (DeviceInfo.isPad()) {
            DebugLog.debug(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.login.activity.finish");
            LocalBroadcastManager.getInstance(OTTApplication.getInstance().getApplicationContext())
                .sendBroadcast(new Intent("com.huawei.ott.login.activity.finish"));
        } else {
            if (callback != null) {
                callback.showLoginLayout();
            }
        }
    }

    /**
     * Marks the login as saved and stores the account name that saveDataAndSwitchPage compares
     * against next time.
     */
    private void rememberLogin(String userName) {
        AccountLoginPreference.getInstance().setLoginSaved(true);
        AccountLoginPreference.getInstance().setAccount(userName);
    }

    /**
     * Handling an unsuccessful log-in result
     *
     * @param errorMessage      The {@link ErrorMessage} to be read out and displayed to the user
     * @param isGuest           If the user was trying to log-in as a guest
     * @param isFromAccountLogin
     */
    private void onLoginFail(ErrorMessage errorMessage, boolean isGuest, boolean isFromAccountLogin) {
        DebugLog.error(TAG, "onLoginFail errorMessage=" + errorMessage);

        LoadingDialog.releaseLoading();

        // If login failed,"guest = true;" should be reset.
        SessionService.getInstance().getSession().setGuest(true);
        SessionService.getInstance().commitSession();

        if (loginPresenter.isAutoLogin() && isFromAccountLogin) {
            AccountLoginPreference.getInstance().setLoginSaved(true);
            String errorCode = "";
            if (!TextUtils.isEmpty(errorMessage.getInterfaceReturnCode())) {
                // Keeps the part before the first dot, e.g. "157021003.1" gives "157021003", so it
                // can be compared with the plain codes below; a plain code is kept whole.
                errorCode = errorMessage.getInterfaceReturnCode();
                if (errorCode.indexOf(".") >= 0) {
                    errorCode = errorCode.substring(0, errorCode.indexOf("."));
                }
            }
            if(callback!=null){
                DebugLog.debug(TAG,">>>>>>>>>>【onLoginFail】loginBaseActivity"+ ",callback!=null >>>>>>>> setAuthenticatePwd(null)");
                SessionService.getInstance().getSession().setAuthenticatePwd(null);
                callback.resetLoginView();
            }else {

                if ("157021003".equals(errorCode)) {
                    DebugLog.debug(TAG,">>>>>>>>>>【onLoginFail】ACCOUNT_SUSPEND_CODE"+ " >>>>>>>> setAuthenticatePwd(null)");
                    OTTApplication.getInstance().setSuspendShown(true);
                    SessionService.getInstance().getSession().setAuthenticatePwd(null);
                    SessionService.getInstance().commitSession();
                    gotoSuspend();
                    return;

                } else if ("157021009".equals(errorCode)) {
                    DebugLog.debug(TAG,">>>>>>>>>>【onLoginFail】INCORRECT_PASSWORD"+ " >>>>>>>> setAuthenticatePwd(null)");
                    SessionService.getInstance().getSession().setAuthenticatePwd(null);
                }
            }
            SessionService.getInstance().commitSession();
        }

        // The raw key "auth_invalid_response" is replaced by its localized text. Any guest failure
        // then replaces whatever message was there with the guest text.
        if ("auth_invalid_response".equals(errorMessage.getMessage())) {
            errorMessage.setMessage(StringResolver.getInstance().getString(activity.getResources(), R.string.auth_invalid_response));
        }
        if (isGuest) {
            errorMessage.setMessage(StringResolver.getInstance().getString(activity.getResources(), R.string.guest_failed_message));
        }
        // Code "32309" gets a dialog whose OK button opens ModifyDefaultPasswordActivity (not for
        // result); every other code shows a toast.
        if (TextUtils.equals(errorMessage.getCode(), "32309")) {
            DialogFactory.showCustomButtonsDialog(
                activity, errorMessage.getMessage(), R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(activity, ModifyDefaultPasswordActivity.class);
                        activity.startActivity(intent);
                    }
                }, R.string.cancel, null).show();
        } else {
            ToastManager.showToast(errorMessage.getMessage());
        }

        // Navigation after the message: a pad goes to its home, a phone with a callback shows the
        // login layout, and otherwise "LOGIN_EXCEPTION_FINISH" is broadcast.
        if (DeviceInfo.isPad()) {
            switchToPadHome(activity);
        } else {
            if (callback != null) {
                callback.showLoginLayout();
            } else {
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                    .sendBroadcast(new Intent("LOGIN_EXCEPTION_FINISH"));
            }
        }
    }

    /**
     * @param resultCode
     */
    public void updatePrivacyStatement(String resultCode) {
        SessionService service = SessionService.getInstance();
        Session session = service.getSession();
        AuthenticateResponse authenticateResponse = session.getAuthenticateResponse();
        if (!resultCode.equals("-1")) {
            authenticateResponse.setNeedSignPrivacyStatement(resultCode);
        }
        loginPresenter.needUpdatePrivacyStatement(authenticateResponse);
    }

    /**
     * Intentionally empty; callers can invoke it with no effect.
     */
    public void ignore(boolean isGuest) {
        //do nothing
    }

    /**
     * Opens the profile switch page with the request code matching the current activity
     *
     */
    @Override
    public void onShowSwitchProfileActivity(AuthenticateResponse authenticateResponse) {
        loginInProgress = false;
        DebugLog.info(TAG, ">>>>> onShowSwitchProfileActivity");

        if ((activity instanceof LoginActivity) || (activity instanceof OfflineLoginActivity) || (activity instanceof GuestLoginActivity)
            || (activity instanceof PadLoginDialogActivity)) {
            AccountNavigator.startSwitchProfile(activity, 1998, false);
        } else {
            AccountNavigator.startSwitchProfile(activity, 1997, false);
        }
    }

    /**
     * Utility method to refresh the Nagra device token
     */
    private void refreshDeviceToken() {
        Session session = SessionService.getInstance().getSession();
        NagraDeviceToken deviceToken = session.getNagraDeviceToken();

        if ((deviceToken != null) && "NagraSSP".equals(SessionService.getInstance().getSession().getNetwork())) {
            DebugLog.debug(TAG, "refreshDeviceToken");
            RefreshDeviceTokenService.getInstance().startService(deviceToken.getTokenEndtime());
        }
    }

    /**
     * Switch the current top activity to {@link OfflineLoginActivity}
     */
    private void gotoOfflineLogin() {
        DebugLog.info(TAG, "Goto OfflineLoginActivity");
        Intent intent = new Intent(activity, OfflineLoginActivity.class);
        intent.putExtra("isFromAccountLogin", true);
        activity.startActivity(intent);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, OfflineLoginActivity.class.getName());
        SwitchPage switchPageUBD = new SwitchPage();
        switchPageUBD.setPageFrom(activity.getClass().getSimpleName());
        switchPageUBD.setPageTo(OfflineLoginActivity.class.getSimpleName());
        switchPageUBD.setStayTime((System.currentTimeMillis() - startTime) / 1000 + "");
        MsaUBD.getInstance().recordBehavior(switchPageUBD);
    }

    /**
     * Switch the current top activity to {@link SuspendActivity}
     */
    private void gotoSuspend() {
        VideoPlayViewManager.getInstance().removeAllViews();
        final Intent suspendIntent = new Intent(activity, SuspendActivity.class);
        DebugLog.info(TAG, "switch to SuspendActivity");
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, SuspendActivity.class.getName());
        //pass the orientation of the calling activity
        suspendIntent.putExtra("FROM_CLASS_ORIENTATION",
            activity.getActivityOrientationFlag());
        activity.startActivity(suspendIntent);
    }

    /**
     * Closes the dialog first. With a saved login, a phone returns to the login layout and a pad
     * changes nothing. Without one, the session falls back to guest. In every case the in-progress
     * flag is cleared so a new login can start.
     */
    private void onDialogCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        if (AccountLoginPreference.getInstance().isLoginSaved()) {
            if (!DeviceInfo.isPad()) {
                closeLoginPage();
            }
        } else {
            SessionService.getInstance().getSession().setGuest(true);
            SessionService.getInstance().commitSession();
        }
        setLoginInProgress(false);
    }

    public void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    public void setLoginInProgress(boolean flag) {
        loginInProgress = flag;
    }

    public void setTrackingEnabled(boolean flag) {
        trackingEnabled = flag;
    }

    public void setRefreshHome(boolean flag) {
        refreshHome = flag;
    }

    public void stopTracking() {
        trackingStopped = true;
    }

    /**
     * Cancels all presenter calls and clears the flag, so a later automatic login is not refused.
     */
    public void cancelLogin() {
        loginPresenter.cancelAll();
        loginInProgress = false;
    }

    public void setAccountLogin(AccountLogin accountLogin) {
        this.accountLogin = accountLogin;
    }

    /**
     * Handling an exception log-in result
     *
     * @param exceptionId
     */
    @Override
    public void onLoginPresenterException(String exceptionId) {
        loginInProgress = false;
        if (trackingEnabled && !trackingStopped) {
            eventTracker.onText("login_exception");
            exceptionTracker.onText(exceptionId);
        } else {
            handleLoginException(exceptionId);
        }
    }

    /**
     * Handling an unsuccessful log-in result
     *
     * @param errorMessage {@link ErrorMessage} of how the log-in failed
     * @param isGuest If the user was trying to log in as a guest
     * @param isAutoLogin If we are using {@link AccountLogin} to perform an auto login activity
     */
    @Override
    public void onLoginPresenterFail(ErrorMessage errorMessage, boolean isGuest, boolean isAutoLogin) {
        loginInProgress = false;
        if (trackingEnabled && !trackingStopped) {
            eventTracker.onText("login_fail");
            failTracker.onText(errorMessage.getMessage());
            failTracker.onToggle(isGuest);
            failTracker.onFlag(isAutoLogin);
            LoadingDialog.releaseLoading();
        } else {
            onLoginFail(errorMessage, isGuest, isAutoLogin);
        }
    }

    /**
     * Handling an successful log-in result
     *
     * @param isPendingGuest
     * @param downloadLauncherSuccess
     */
    @Override
    public void onLoginPresenterSuccess(boolean isPendingGuest, boolean downloadLauncherSuccess) {
        loginInProgress = false;
        if (trackingEnabled && !trackingStopped) {
            eventTracker.onText("login_success");
            successTracker.onToggle(isPendingGuest);
            successTracker.onFlag(downloadLauncherSuccess);
        } else {
            if (callback != null) {
                callback.onLoginSucceeded(isPendingGuest, downloadLauncherSuccess);
            } else {
                onLoginSuccess(isPendingGuest, downloadLauncherSuccess);
            }
        }
    }

    /**
     * With a saved login and a profile id, or a guest session, an abnormal network leads to
     * offline login and returns before any session change. Otherwise the session becomes guest and
     * the page changes before a message is picked. No network gives MSA "0"; otherwise MSA "H901".
     */
    private void handleLoginException(String exceptionId) {
        DebugLog.error(TAG, "onLoginException exceptionId=" + exceptionId);
        LoadingDialog.releaseLoading();

        boolean savedLoginStatus = AccountLoginPreference.getInstance().isLoginSaved();
        boolean isGuest = SessionService.getInstance().getSession().isGuest();
        String historicalLoginName = SessionService.getInstance().getSession().getProfileId();
        if (((savedLoginStatus) && !TextUtils.isEmpty(historicalLoginName)) || isGuest) {
            if (NetUtil.isNetworkAbnormal()) {
                gotoOfflineLogin();
                return;
            }
        }

        //If login failed, we should initialise SessionServicer to show main page properly
        SessionService.getInstance().getSession().setGuest(true);
        SessionService.getInstance().commitSession();

        if (DeviceInfo.isPad()) {
            switchToPadHome(activity);
        } else {
            if (callback != null) {
                callback.showLoginLayout();
            } else {
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                    .sendBroadcast(new Intent("LOGIN_EXCEPTION_FINISH"));
            }
        }
        ErrorMessage errorMessage = null;
        if (!NetUtil.checkNetWorkStatus(activity)) {
            errorMessage = ErrorCode.findError("MSA", "MSA", "0");
            DebugLog.info(TAG, "onNetworkException1 = " + errorMessage);
        } else {
            //set the error you want to show before the login error page display
            errorMessage = ErrorCode.findError("MSA", "MSA", "H901");
            DebugLog.info(TAG, "onNetworkException2 = " + errorMessage);
        }

        // The certificate-mistrust exception shows no toast, and neither does an offline session.
        // Exception "38079" shows its own message instead of the network one.
        if (!"com.huawei.ott.user.mistrust.certificate".equals(exceptionId)) {
            Object offlineState = SessionService.getInstance().getSession().getExtendsParam("SessionOfflineState");
            // when offline login, not show toast
            if (offlineState != null && (Boolean) offlineState) {
                return;
            }

            if (TextUtils.equals(exceptionId, "38079")) {
                errorMessage = ErrorCode.findError("MSA", "MSA", "38079");
                ToastManager.showToast(errorMessage.getMessage());
                return;
            }
            ToastManager.showToast(errorMessage.getMessage());
        }

    }

    /**
     * The heartbeat flag decides: when it is not running, the flag is set and PadMainActivity is
     * started on the MyTV tab with NEW_TASK and CLEAR_TOP. When it is already running, only
     * "LOGIN_EXCEPTION_FINISH" is broadcast.
     */
    private void switchToPadHome(final Context context) {
        DebugLog.info(TAG, "Switch to PadMyHomeFragment");
        //start the current activity to enter the mainActivity
        if (!OTTApplication.getInstance().isHeartbeatRunning()) {
            OTTApplication.getInstance().setHeartbeatRunning(true);
            Intent[] intent = new Intent[1];
            intent[0] = new Intent();
            intent[0].setClassName(context, "com.huawei.ott.module.base.main.PadMainActivity");
            intent[0].putExtra("TabBarItemPosition",
                "TabBarItemOfMyTV");
            intent[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent[0]);

            DebugLog.info(TAG, "[PAGE_SWITCH]",
                TAG, "com.huawei.ott.module.base.main.PadMainActivity");
            // The page-switch record is written on a single-thread executor. shutdown still lets
            // the submitted task finish, then frees the thread.
            ExecutorService thread = Executors.newSingleThreadExecutor();
            thread.submit(new Runnable() {
                @Override
                public void run() {
                    SwitchPage switchPageUBD = new SwitchPage();
                    switchPageUBD.setPageFrom(context.getClass().getSimpleName());
                    switchPageUBD.setPageTo(MyHomeFragment.class.getSimpleName());
                    switchPageUBD.setStayTime((System.currentTimeMillis() - startTime) / 1000 + "");
                    MsaUBD.getInstance().recordBehavior(switchPageUBD);
                }
            });
            thread.shutdown();
        } else {
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                .sendBroadcast(new Intent("LOGIN_EXCEPTION_FINISH"));
        }
    }

    /**
     * Read by switchPageAfterLogin, so set it before the login result arrives.
     */
    public void setPendingGuest(boolean flag) {
        pendingGuest = flag;
    }

    /**
     * Set login type for current account
     * @param loginType Login type
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Implemented by screens that show login themselves. Once set, success, privacy statement, the
     * device list and failed auto logins come here instead of being handled by this class.
     */
    public interface LoginFlowCallback {
        void showLoginLayout();

        void onPrivacyStatementRequired(AuthenticateResponse authenticateResponse);

        void onLoginSucceeded(boolean isGuest, boolean downloadLauncherSuccess);

        void showDeviceList(List<Device> list);

        void resetLoginView();
    }

}
