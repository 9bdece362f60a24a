/*
 * Static helpers for the account flow. They tear down the session on logout, read terminal
 * settings, start the login, main, privacy-statement and profile screens, validate new passwords
 * and build CA device info. Navigation methods choose a pad or phone activity through
 * DeviceInfo.isPad(), name their targets by class-name strings, and several record a SwitchPage
 * behaviour whose stay time is whole seconds since the caller's startTime. Shared state lives in
 * SessionService's session and AppConfig; logout and the guest branch of handleLoginResult change
 * the session before calling commitSession. handleLoginResult routes activity results to
 * startLoginPage or startMainPage, and signals to other screens go out as local broadcasts.
 */
package com.huawei.ott.login.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.model.session.SessionAuthenticate;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.CADeviceInfo;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.module.base.main.PadMainActivity;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.login.activity.LoginBaseActivity;
import com.huawei.ott.module.login.activity.PadLoginDialogActivity;
import com.huawei.ott.module.login.activity.RegisterDialogActivity;
import com.huawei.ott.module.login.activity.SwitchProfileActivity;
import com.huawei.ott.module.mytv.download.DownloadTaskManager;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.ReminderNotificationService;
import com.huawei.ott.service.dynamic.node.TopicService;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * account navigator
 */
public class AccountNavigator {
    /**
     * tag
     */
    private static final String TAG = "c";

    /**
     * logout
     * 
     * @param context
     */
    public static void logout(Context context) {
        // The topic list, the stored account and the session's password, token and in-session flag
        // are all cleared first, so the commit below sees the signed-out state.
        TopicService.getInstance().clearTopicList();
        SessionService sessionService = SessionService.getInstance();
        AccountLoginPreference.getInstance().setAccount("");
        sessionService.getSession().setAuthenticatePwd(null);
        sessionService.getSession().setUserToken(null);
        sessionService.getSession().setInSession(false);
        DebugLog.debug(TAG, "setInSession = false");

        // commitSession runs only after every session field has been changed; the cache clearing,
        // download release and heartbeat broadcast that follow do not touch the session.
        sessionService.commitSession();
        PlayCacheManager.clearUnlockedPlaybills();
        DownloadTaskManager.getInstance().releaseController();
        DebugLog.debug(TAG, "[NOTIFICATION]_SEND", "intent action = com.huawei.ott.heartbeat.stop");
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get the heartbeat stop.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.huawei.ott.heartbeat.stop"));
    }

    /**
     * Reads the sms_validTime extension field of the session's terminal parameters and converts it
     * with OTTFormat.convertInt. It returns 0 when the configuration or its extension list is
     * null, when the value is empty, when the key is absent, or when a null entry comes before the
     * key.
     */
    public static int getSmsValidTime() {
        Configuration configuration = SessionService.getInstance().getSession().getTerminalParam();
        if (configuration == null) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38041")
                    .toString(), "configuration is null");
            return 0;
        }
        List<NamedParameter> extensionFieldList = configuration.getExtensionFieldList();
        if (extensionFieldList == null) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38041")
                    .toString(), "extensionFieldList is null");
            return 0;
        }
        for (NamedParameter namedParameter : extensionFieldList) {
            // A null entry ends the scan at once with 0, even if the wanted key appears later in
            // the list.
            if (namedParameter == null) {
                DebugLog.error(TAG, "namedParameter is null");
                return 0;
            }
            String name = namedParameter.getKey();
            // Only the first entry with this key is used; later duplicates are never reached.
            if ("sms_validTime".equals(name)) {
                String smsVaildTime = namedParameter.getFirstItemFromValue();
                if (TextUtils.isEmpty(smsVaildTime)) {
                    DebugLog.error(TAG, "[VSP_MUST_PARAMETER]", "THE VSP configuration is null of key = sms_validTime");
                    return 0;
                }
                return OTTFormat.convertInt(smsVaildTime);
            }
        }
        return 0;
    }

    /**
     * A non-empty subnet ID from AppConfig takes precedence over the session's.
     */
    public static String getSubnetId() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getSubnetId())) {
            return AppConfig.getInstance().getSubnetId();
        }
        return SessionService.getInstance().getSession().getSubnetId();
    }

    /**
     * start login when pad device
     * 
     * @param activity
     */
    public static void startPadLoginDialog(final Activity activity, final int requestCode) {
        // A null activity makes this a silent no-op, without even a log line.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // The target is named by class-name string against the application context, and the launch
        // carries LoginType NotAutoLogin.
        intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        intent.putExtra("LoginType", "NotAutoLogin");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The intent is built even when activity is null; in that case nothing is started and no
     * behaviour is recorded. With isLogout the intent carries LoginType Logout, and with isNeedUBD
     * a SwitchPage from the current activity is recorded.
     */
    public static void startLoginPage(Activity activity, boolean isLogout, long startTime, boolean isNeedUBD) {
        // init intent
        Intent intent = new Intent();
        String toPage;
        if (DeviceInfo.isPad()) {
            intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
            // UBD
            toPage = PadLoginDialogActivity.class.getSimpleName();
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
                    "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        } else {
            intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.login.activity.GuestLoginActivity");
            // On phones the recorded target page is LoginActivity's simple name, while the intent
            // names GuestLoginActivity.
            toPage = LoginActivity.class.getSimpleName();
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
                    "com.huawei.ott.module.login.activity.GuestLoginActivity");
        }

        // pass the logout flag to LoginActivity
        if (isLogout) {
            intent.putExtra("LoginType", "Logout");
        }

        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of the target
        // in the task instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // start activity
        if (null == activity) {
            DebugLog.debug(TAG, "context=null,can not start activity");
        } else {
            activity.startActivity(intent);

            if (isNeedUBD) {
                // UBD,切换页面
                SwitchPage switchPage = new SwitchPage();
                String fromPage = activity.getClass().getSimpleName();
                switchPage.setPageFrom(fromPage);
                switchPage.setPageTo(toPage);
                long newTime = System.currentTimeMillis();
                // Integer division gives whole seconds: a startTime 12,800 ms before now yields
                // 12.
                long stayTime = (newTime - startTime) / 1000;
                switchPage.setStayTime(stayTime + "");
                MsaUBD.getInstance().recordBehavior(switchPage);
            }
        }
    }

    /**
     * @param activity
     * @param targetPage
     * @param programDetail
     * @param downloadLancherSuccess
     * @param startTime
     */
    public static void startMainPage(Activity activity, String targetPage, String programDetail, boolean downloadLancherSuccess, long startTime) {
        DebugLog.debug(TAG, "startMainActivity" + targetPage + programDetail + downloadLancherSuccess);

        // When the VSP is initialized and the session is already checked, the method returns
        // without navigating or recording anything.
        if (OTTApplication.getInstance().isVspInitialized() && OTTApplication.getInstance().isSessionChecked()) {
            return;
        }

        // For DetailActivity no main page is started: the refresh broadcast goes first, then the
        // finish broadcast, and then the current activity is finished.
        if ("DetailActivity".equals(targetPage)) {
            sendLoginRefreshBroadcast(downloadLancherSuccess);
            DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.login.activity.finish");
            LocalBroadcastManager.getInstance(OTTApplication.getInstance().getApplicationContext()).sendBroadcast(
                    new Intent("com.huawei.ott.login.activity.finish"));
            activity.finish();
        } else {
            Intent intent = new Intent();

            // Only UserPreferenceActivity opens the main page in a new task with the activities
            // above it cleared; every other target, null included, uses default flags.
            if ("UserPreferenceActivity".equals(targetPage)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            String toPage;
            if (DeviceInfo.isPad()) {
                intent.setClassName(activity, "com.huawei.ott.module.base.main.PadMainActivity");
                toPage = PadMainActivity.class.getSimpleName();
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.base.main.PadMainActivity");
            } else {
                intent.setClassName(activity, "com.huawei.ott.module.base.main.PhoneMainActivity");
                toPage = PhoneMainActivity.class.getSimpleName();
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.base.main.PhoneMainActivity");
            }

            // The main page always gets a refresh flag of true, plus the launcher download result
            // under the same key that sendLoginRefreshBroadcast uses.
            intent.putExtra("MainActivityRefresh", true);
            intent.putExtra("MainActivityDownloadLauncherSuccess", downloadLancherSuccess);
            activity.startActivity(intent);
            // UBD
            SwitchPage switchPage = new SwitchPage();
            String fromPage = activity.getClass().getSimpleName();
            switchPage.setPageFrom(fromPage);
            long newTime = System.currentTimeMillis();
            long stayTime = (newTime - startTime) / 1000;
            switchPage.setStayTime(stayTime + "");
            switchPage.setPageTo(toPage);
            MsaUBD.getInstance().recordBehavior(switchPage);
            // unless not auto login, start the reminder notification service
            // for the passed program detail
            if (!"NotAutoLogin".equals(targetPage) && !TextUtils.isEmpty(programDetail)) {
                // new Handler() binds to the calling thread's Looper, so this method must run on a
                // thread that has one, such as the main thread. After 1000 ms the task starts
                // ReminderNotificationService with the program detail and records a switch to
                // ChannelDetailActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intentRe = new Intent(activity, ReminderNotificationService.class);
                        intentRe.putExtra("programDetail", programDetail);
                        activity.startService(intentRe);

                        SwitchPage switchPage = new SwitchPage();
                        String fromPage = activity.getClass().getSimpleName();
                        switchPage.setPageFrom(fromPage);
                        long newTime = System.currentTimeMillis();
                        // This stay time is taken when the delayed task runs, so it includes the
                        // one-second delay: a startTime 4,200 ms before the call yields 5.
                        long stayTime = (newTime - startTime) / 1000;
                        switchPage.setStayTime(stayTime + "");
                        switchPage.setPageTo(ChannelDetailActivity.class.getSimpleName());
                        MsaUBD.getInstance().recordBehavior(switchPage);

                    }
                }, 1000);
            }

            // Only login-type and register-dialog activities are finished here; any other caller
            // is left running.
            if (activity instanceof LoginBaseActivity || activity instanceof RegisterDialogActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 发送刷新登陆后页面的广播
     * 
     * @param downloadLancherSuccess
     */
    public static void sendLoginRefreshBroadcast(boolean downloadLancherSuccess) {
        DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.login.activity.fresh"
                + downloadLancherSuccess);
        // The broadcast is sent locally through the application context, so callers need no
        // Context of their own.
        Intent intent = new Intent("com.huawei.ott.login.activity.fresh");
        intent.putExtra("MainActivityDownloadLauncherSuccess", downloadLancherSuccess);
        LocalBroadcastManager.getInstance(OTTApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * set View focusable
     * 
     * @param view
     */
    public static void setViewFocusable(View view, boolean focusable) {
        // The same flag is applied to normal and touch-mode focusability, and focus is then
        // requested both ways whatever the flag; view must not be null.
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(focusable);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    /**
     * handle the login result
     * 
     * @param requestCode
     * @param resultCode
     * @param intent
     * @param activity
     */
    public static void handleLoginResult(int requestCode, int resultCode, Intent intent, Activity activity, long startTime) {
        DebugLog.info(TAG, "requestCode=" + requestCode, "resultCode=" + resultCode);
        // Only three exact requestCode and resultCode pairs lead to an action; any other pair is
        // only logged.
        if (0 == requestCode && 1 == resultCode) {
            // intent must be non-null in this branch because its extra is read directly. A missing
            // extra counts as false, which finishes the activity.
            boolean showAccountLogin = intent.getBooleanExtra("showAccountLogin", false);
            if (showAccountLogin) {
                if (DeviceInfo.isPad()) {
                    DebugLog.debug(TAG, "[NOTIFICATION]_SEND",
                            "action=com.huawei.ott.login.activity.finish");
                    LocalBroadcastManager.getInstance(OTTApplication.getInstance().getApplicationContext()).sendBroadcast(
                            new Intent("com.huawei.ott.login.activity.finish"));
                } else {
                    // On phones the login page opens without the logout flag and with behaviour
                    // recording.
                    startLoginPage(activity, false, startTime, true);
                }
            } else {
                activity.finish();
            }
        } else if (4 == requestCode && 5 == resultCode) {
            // set the guest login flag to true
            SessionService.getInstance().getSession().setGuest(true);
            // The guest flag is committed before the login page is opened.
            SessionService.getInstance().commitSession();
            startLoginPage(activity, false, startTime, true);
        } else if (2 == requestCode && 3 == resultCode) {
            // A null targetPage matches neither DetailActivity nor UserPreferenceActivity, so this
            // opens the pad or phone main page with default flags, unless startMainPage returns
            // early.
            startMainPage(activity, null, null, false, startTime);
        } else {
            DebugLog.info(TAG, "requestCode is " + requestCode);
        }
    }

    /**
     * 验证密码修改的合法性
     * 
     * @param isPasswordModify
     * @param isGuestLogin
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     */
    public static String validatePasswordChange(boolean isPasswordModify, boolean isGuestLogin, String oldPassword, String newPassword,
            String confirmPassword) {
        // Returns null when newPassword or confirmPassword is empty or when every check passes,
        // and an empty string when the format check fails. Otherwise it returns the localized
        // message of the first failing rule, checked in this order: login name match, old password
        // equal to new, confirmation mismatch.
        if (!(TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword))) {
            SessionAuthenticate vspSession = SessionService.getInstance().getSession();

            final boolean check = InterfaceParamCheckUtil.isCheckPassword(newPassword);
            if (!check) {
                // 密码的格式不满足规则
                DebugLog.info(TAG, "check == false");
                return "";
            }

            String loginName = "";
            if (vspSession != null && vspSession.getProfile() != null) {
                loginName = vspSession.getProfile().getLoginName();
            }

            // The password may equal neither the login name nor its reverse: for login name
            // "tv123", both "tv123" and "321vt" are rejected.
            String loginNameRev = new StringBuilder(loginName).reverse().toString();
            if (newPassword.equals(loginNameRev) || newPassword.equals(loginName)) {
                return StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.usename_positive_reverse_order_agreement);
            }

            // The old-password comparison applies only to a password change by a non-guest user
            // who entered an old password.
            if (isPasswordModify && !isGuestLogin && !TextUtils.isEmpty(oldPassword) && newPassword.equals(oldPassword)) {
                return StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.message_password_old_new_same_error);
            }

            if (!confirmPassword.equals(newPassword)) {
                return StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.message_password_match_error);
            }

        }

        return null;
    }

    /**
     * Applies the same format and login-name rules as validatePasswordChange but returns a
     * boolean. Only a login-name match shows a toast; a format failure is just logged. loginName
     * must not be null, since new StringBuilder(null) throws NullPointerException.
     */
    public static boolean isPasswordAllowed(String password, String loginName) {
        final boolean check = InterfaceParamCheckUtil.isCheckPassword(password);
        if (!check) {
            // 密码的格式不满足规则
            DebugLog.info("InterfaceParamCheckUtil", "check == false");
            return false;
        }

        String loginNameRev = new StringBuilder(loginName).reverse().toString();
        if (password.equals(loginNameRev) || password.equals(loginName)) {
            ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.usename_positive_reverse_order_agreement));
            return false;
        }

        return true;
    }

    /**
     * 加载签署隐私声明声明页面
     * 
     * @param context context
     * @param isFirstLogin 是否是首次登录
     * @param authenticateResponse authenticateResponse
     */
    public static void startSignPrivacyStatement(Context context, boolean isFirstLogin, AuthenticateResponse authenticateResponse) {
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "AUTHENTICATE_RESPONSE_SUBNETID");
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.ott.module.login.activity.SignPrivacyStatementActivity");
        intent.putExtra("AUTHENTICATE_RESPONSE_SUBNETID", authenticateResponse.getSubnetId());
        intent.putExtra("IS_NEED_SIGN_PRIVACY_STATEMENT", authenticateResponse.getNeedSignPrivacyStatement());
        intent.putExtra("IS_FIRST_LOGIN", isFirstLogin);
        intent.putExtra("FROM_ACTIVITY", context.getClass().getName());
        // context must be an Activity because it is cast here to start the screen for a result
        // with request code 10, and authenticateResponse must be non-null.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 10);
    }

    public static void startSwitchProfile(Context context, int requestCode, boolean isMainProfile) {
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, SwitchProfileActivity.class.getName());
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.ott.module.login.activity.SwitchProfileActivity");
        intent.putExtra("FROM_ACTIVITY", context.getClass().getName());
        // The request code goes both into the extras and to startActivityForResult, so the opened
        // screen has it available; context must be an Activity for the cast below.
        intent.putExtra("FROM_REQUEST_CODE", requestCode);
        intent.putExtra("IS_MAIN_PROFILE", isMainProfile);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every branch sets the CA device ID to the device UID, so only the type differs. A null or
     * unmatched CA type leaves the CA device type unset.
     */
    public static CADeviceInfo buildCADeviceInfo() {

        String caType = AppConfig.getInstance().getCaType();
        // The device UID reaches the log only through OTTAnonymize.deviceId.
        DebugLog.info(TAG, "caType" + caType + OTTAnonymize.deviceId(OTTApplication.getDeviceUid()));

        CADeviceInfo cADeviceInfo = new CADeviceInfo();
        // the CA device type depends on the configured CA type
        if (CaTypeConstants.CaDeviceTypes.TYPE5_CA_FIRST.equals(caType)) {
            cADeviceInfo.setCADeviceType("5");
            cADeviceInfo.setCADeviceId(OTTApplication.getDeviceUid());
        } else if (CaTypeConstants.CaDeviceTypes.TYPE6_CA_FIRST.equals(caType)) {
            cADeviceInfo.setCADeviceType("6");
            cADeviceInfo.setCADeviceId(OTTApplication.getDeviceUid());
        } else if (CaTypeConstants.CaDeviceTypes.TYPE7_CA_FIRST.equals(caType)) {
            cADeviceInfo.setCADeviceType("7");
            cADeviceInfo.setCADeviceId(OTTApplication.getDeviceUid());
        } else if (CaTypeConstants.CaDeviceTypes.TYPE5_CA_SECOND.equals(caType)) {
            cADeviceInfo.setCADeviceType("5");
            cADeviceInfo.setCADeviceId(OTTApplication.getDeviceUid());
        } else if (CaTypeConstants.CaDeviceTypes.TYPE6_CA_SECOND.equals(caType)) {
            cADeviceInfo.setCADeviceType("6");
            cADeviceInfo.setCADeviceId(OTTApplication.getDeviceUid());
        } else if (CaTypeConstants.CaDeviceTypes.TYPE6_CA_THIRD.equals(caType)) {
            cADeviceInfo.setCADeviceType("6");
            cADeviceInfo.setCADeviceId(OTTApplication.getDeviceUid());
        } else if (CaTypeConstants.CaDeviceTypes.TYPE7_CA_SECOND.equals(caType)) {
            cADeviceInfo.setCADeviceType("7");
            cADeviceInfo.setCADeviceId(OTTApplication.getDeviceUid());
        } else if (CaTypeConstants.CaDeviceTypes.TYPE7_CA_THIRD.equals(caType)) {
            cADeviceInfo.setCADeviceType("7");
            cADeviceInfo.setCADeviceId(OTTApplication.getDeviceUid());
        } else {
            cADeviceInfo.setCADeviceId(OTTApplication.getDeviceUid());
        }

        return cADeviceInfo;
    }
}
