/*
 * Sets up the application process at startup and then keeps session, channel, favorite and profile
 * state in step with events from the access SDK. onCreate initializes the SDK and logging and
 * starts the encryption library load in the background. In the main process only, it also
 * publishes the static instance, prepares language, certificate, cache and device settings, and
 * registers the network and favorite receivers. A global listener and the cache-ready callback
 * both feed handleCacheChange, which updates the session profile, channel tables and favorites and
 * announces each change as a local broadcast. Favorite channels are fetched in pages of 20, with
 * the queryingFavorite flag keeping a fresh query from overlapping a running one.
 */
package com.huawei.ott;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.huawei.ca.OTTCA;
import com.huawei.dmpbase.DmpBase;
import com.huawei.ott.ui.PermissionUtil;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.CustomizedResourceLoader;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.FontLoader;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryFavoriteControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryFavoriteRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryFavoriteResponse;
import com.huawei.ott.model.vsp.response.ResultResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.model.vsp.tool.FavoriteChannelTool;
import com.huawei.ott.module.mytv.recording.RecordingState;
import com.huawei.ott.module.tv.reminder.ReminderHandler;
import com.huawei.ott.util.PreferenceStore;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.OTTSDKVersion;
import com.huawei.ott.sdk.access.AccessInitParam;
import com.huawei.ott.sdk.access.CacheReadyCallback;
import com.huawei.ott.sdk.access.GlobalListener;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTaskManage;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.cache.ChannelCache;
import com.huawei.ott.sdk.access.cache.ProfileCache;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.encrypt.OTTEncrypt;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.errorcode.MessageParse;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.log.OTTLog;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;
import com.huawei.ott.sdk.xmpp.XMPPListener;
import com.huawei.ott.service.FavoriteReceiver;
import com.huawei.ott.service.NetworkReceiver;
import com.huawei.ott.service.UpgradeService;
import com.huawei.ott.service.certificate.CertificateService;
import com.huawei.ott.vsp.OTTVSP;
import com.huawei.ott.vsp.OTTVSPVersion;
import com.huawei.ott.vsp.exception.SessionTimeoutException;
import com.huawei.playerinterface.version.PlayerVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.packet.Stanza;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides startup, the class holds process-wide flags that screens read and set through the plain
 * accessors below.
 */
public class OTTApplication extends Application {
    private static final String logTag = OTTApplication.class.getSimpleName();

    /**
     * Static so getVersionInfo can be called without an instance; it stays null in any process
     * that never runs initAppData.
     */
    private static String versionInfo = null;
    /**
     * Assigned only in the main-process branch of onCreate, so getInstance returns null in every
     * other process of the app.
     */
    private static OTTApplication instance;

    private boolean bootCompleted = false;
    /**
     * Set to true by onCreate in the main process and also writable through setMainProcess;
     * isMainProcess2 returns this cached value rather than asking the system again.
     */
    private boolean mainProcess;

    private boolean upgradeAvailable = false;

    private boolean offlineMode;

    /**
     * Read and written only through its accessors here; the default is false.
     */
    private boolean sessionChecked;

    private boolean reminderEnabled = false;

    private boolean vspInitialized;

    /**
     * When true, onConnectionInvalid drops session-invalid events instead of broadcasting a
     * timeout.
     */
    private boolean suspendShown = false;

    private boolean upgradeBadgeShown = false;

    private boolean heartbeatRunning = false;

    private boolean suspended;

    private boolean pendingUpdate;

    /**
     * Written both by the XMPP authenticate callback in onCreate and by setXmppLoggedIn, so the
     * last writer wins.
     */
    private boolean xmppAuthenticated = false;

    private NetworkReceiver networkReceiver = null;

    private FavoriteReceiver favoriteReceiver = null;

    /**
     * Guard for favorite paging: true from the first page request until the last page arrives or a
     * query fails.
     */
    private boolean queryingFavorite = false;

    public boolean ready = true;

    private boolean showLoginDialog = false;

    private boolean upgradeDialogDismissed = false;

    private boolean loginCompleted = false;

    private boolean exiting = false;

    private boolean autoLoginKept = false;

    /**
     * Starts true; this class only stores it for callers through isCacheEnabled and
     * setCacheEnabled.
     */
    private boolean cacheEnabled = true;

    public void setReservedFlag(boolean flag) {
    }

    public void setPlaceholderFlag(boolean flag) {
    }

    /**
     * Created lazily on the first favorite query and reused afterwards, so the single callback
     * below serves every page of every query.
     */
    private QueryFavoriteControl favoriteControl;

    /**
     * Finds the entry for this pid among the running processes and compares its process name with
     * the package name. The default process is named after the package, so a process declared with
     * its own name gets false. It also returns false when no entry matches the pid.
     */
    private boolean isMainProcess() {

        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                if (processInfo.processName.equals(getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the version summary once and keeps it in versionInfo. getVersionInfo returns null
     * until initAppData has reached this call.
     */
    private void logAppVersion() {
        DebugLog.debug(logTag, "showAppVersion()");

        String packageName = this.getPackageName();
        StringBuffer sb = new StringBuffer();
        sb.append("[APP_Version]").append("packageName:" + packageName)
          .append(";" + "VersionName:" + ApplicationUtil.getCurrentAppVersionName())
          .append(";[DmpPlayer_Version]")
          .append(";" + "PLAYER_VERSION:" + PlayerVersion.getVersion())
          .append(";" + "CA:" + OTTCA.getVer())
          .append(";" + "DmpBase:" + DmpBase.getDmpBaseVer())
          .append(";[Open_Source_Version]").append(";" + "Facebook:V4.3.0")
          .append(";" + "Twitter:V1.5.0").append(";" + "Google play service:V3.2.25")
          .append(";[MSA_SDK_Version]").append(";" + OTTSDKVersion.getVersion())
          .append(";" + OTTVSPVersion.getVersion()).append(";[DeviceInfo]")
          .append(";" + "Device information:" + DeviceInfo.getDeviceInformation())
          .append(";" + "Device model:" + Build.MODEL)
          .append(";" + "MANUFACTURER:" + Build.MANUFACTURER)
          .append(";" + "OSVersion:" + Build.VERSION.RELEASE);
        // Stored before logging so that getVersionInfo returns exactly the text that was written
        // to the log.
        versionInfo = sb.toString();
        DebugLog.info(logTag, sb.toString());
    }

    public static String getVersionInfo() {
        return versionInfo;
    }

    /**
     * VMX CA builds use the VMX-specific id and every other CA type gets the generic device id.
     * The constant is on the left of equals, so a null CA type also takes the generic branch.
     */
    public static String getDeviceUid() {
        String caType = AppConfig.getInstance().getCaType();
        if (CaTypeConstants.CaDeviceTypes.VMX.equals(caType)) {
            return DmpBase.getVmxUid();
        }
        else {
            return DmpBase.getDevUid();
        }
    }

    /**
     * 返回OTTApplication的静态实例
     *
     * @return OTTApplication 实例
     */
    public static OTTApplication getInstance() {
        return instance;
    }

    /**
     * 初始化缓存信息，包含语言/版本查询/频道等模块.
     */
    private void initAppData() {
        // Language and device type are set first because initCustomizedResource later reads
        // ResourceUtils.getLanguage and DeviceInfo.isPad.
        initLanguage();
        initDeviceType();
        DebugLog.info(logTag, "initAppData()");

        //清除所有任务
        MsaAccessAsyncTaskManage.getInstance().clearAll();

        //释放证书文件
        CertificateService certificateService = new CertificateService();
        // The same file name is appended to the certificate path given to MsaAccess in
        // initVideoAppSDK2, so the two names must stay equal.
        certificateService.writeCertificate("ott.pem");

        DebugLog.info(logTag, "initAppData()|run()");
        OttAppHelper.checkResourceVersion();

        // 是否带https协议头
        OTTVSP.setCheckHttps(AppConfig.getInstance().isCheckHttps());

        // 是否guest控制
        OTTVSP.setGuestControl(true);
        // Depends on AppConfig's CA type through getDeviceUid, so AppConfig must already be
        // readable here.
        OTTVSP.setDeviceId(getDeviceUid());


        initVideoAppSDK2();
        // Called last among the setup steps, so the summary is built after the SDK libraries are
        // loaded.
        logAppVersion();

        //清理apk
        Runnable deleteApkTask = new Runnable() {
            @Override
            public void run() {
                UpgradeService.deleteAPKFile();
            }
        };
        // A single-thread executor is shut down straight after submit. The queued deletion still
        // runs to completion and the thread then ends, and startup continues without waiting for
        // it.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(deleteApkTask);
        executorService.shutdown();
    }

    /**
     * 初始化默认语言
     */
    private void initLanguage() {
        Locale locale = null;

        // On Android 7.0 and later the first entry of the default locale list is the user's top
        // preference. Older versions expose a single locale on the configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //7.0及以上的做法
            Configuration configuration = getResources().getConfiguration();
            LocaleList localeList = configuration.getLocales();
            locale = LocaleList.getDefault().get(0);
        }
        else {
            locale = getResources().getConfiguration().locale;
        }
        // Stays empty when no locale could be read.
        String systemLang = "";
        if (locale != null) {
            systemLang = locale.getLanguage();
        }

        DebugLog.debug(logTag, "System language=" + systemLang);

        String languages = AppConfig.getInstance().getSupportedLanguages();

        // 默认取支持列表的第一个语言，系统语言在列表中时使用系统语言
        if (PreferenceStore.getInstance().isLanguageConfigEnabled() && !TextUtils.isEmpty(languages)) {
            String[] langArray = languages.split(",");
            if (langArray.length > 0) {
                ResourceUtils.setLanguage(langArray[0]);
                for (int i = 0; i < langArray.length; i++) {
                    DebugLog.debug(logTag, "langArray[" + i + "]=" + langArray[i]);

                    if (langArray[i].contains(systemLang)) {
                        ResourceUtils.setLanguage(systemLang);
                        break;
                    }
                }
            }
        }

        // Runs on every path, after any default chosen above.
        ResourceUtils.setUserSelectedLanguage();
    }

    /**
     * 初始化设备类型
     */
    private void initDeviceType() {
        DebugLog.debug(logTag, "initDeviceType()");
        DebugLog.debug(logTag, "Values file name : " + getResources().getString(R.string.values_file_name));

        // The isPad boolean comes from resources, so the resource qualifiers matching this
        // device's configuration decide the result.
        if (getResources().getBoolean(R.bool.isPad)) {
            DeviceInfo.setPad(true);
        }
        else {
            DeviceInfo.setPad(false);
        }
    }


    /**
     * 初始化频道收藏广播接收器
     */
    private void initFavoriteReceiver() {
        // The null check keeps the receiver from being registered twice; onTerminate unregisters
        // it and resets the field.
        if (favoriteReceiver == null) {
            DebugLog.debug(logTag, "[initFavoriteReceiver]");
            favoriteReceiver = new FavoriteReceiver();

            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("com.huawei.ott.user.action.sort.favorite");

            // Registered with LocalBroadcastManager, so it sees only broadcasts sent inside this
            // process through the same manager.
            LocalBroadcastManager.getInstance(this).registerReceiver(favoriteReceiver, intentFilter);
        }
    }


    /**
     * 注册监听回调
     */
    private void initGlobalListener() {
        MsaAccess.getInstance();
        MsaAccess.setGlobalListener(new GlobalListener() {
            /**
             * 缓存数据有变更.
             *
             * @param cacheStatusMap 缓存中改变的数据类型和变更状态
             */
            @Override
            public void onCacheDataChanged(HashMap<String, String> cacheStatusMap) {
                DebugLog.debug(logTag, "onCacheDataChanged()");
                // Runs before the UI broadcast. The CHANNEL branch of handleCacheChange works on
                // its own thread, though, so this broadcast can arrive before the channel tables
                // are updated; that branch sends its own broadcast when it finishes.
                handleCacheChange(cacheStatusMap);

                // UI刷新界面
                Intent localIntent = new Intent("ui.cache.update");
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(localIntent);

            }


            /**
             * 连接无效事件.
             */
            @Override
            public void onConnectionInvalid(MsaAccessRequest mar, MsaAccessResponse response) {
                DebugLog.debug(logTag, "onConnectionInvalid(),cause = ");
                String interfaceName = URLFormat.interfaceName(mar.getURL());
                int code = response.getOriginCode();
                String returnCode = "";
                ErrorMessage errorMessage = ErrorCode.findError("VSP", interfaceName, code + "");

                // Invalid-connection events from profile queries never raise a session timeout.
                if (mar.getURL().contains("QueryProfile")) {
                    return;
                }

                if (suspendShown) {
                    DebugLog.debug(logTag, ">>>>>>SuspendActivity show......");
                    return;
                }

                SessionTimeoutException ex = new SessionTimeoutException("H700");
                ex.setTaskId(response.getTaskId());
                ex.setRequestURL(mar.getURL());
                // When the body does not parse, returnCode stays "" and no error message is
                // attached to the exception. buildSessionTimeoutIntent then takes the ordinary
                // branch.
                ResultResponse resultResponse = JsonParse.toObject(ResultResponse.class, response.getBody());
                if (resultResponse != null) {
                    errorMessage = ErrorCode.findError("VSP", URLFormat.interfaceName(mar.getURL()), resultResponse
                            .getReturnCode());
                    ex.setErrorMessage(JsonParse.toJsonString(errorMessage));
                    returnCode = resultResponse.getReturnCode();
                }
                DebugLog.error(logTag, "Trigger session time out. The response 's returnCode is " + returnCode
                        + " the control is " + getClass().getName());
                Intent intent = buildSessionTimeoutIntent(ex, returnCode);
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
                DebugLog.info(logTag, "[NOTIFICATION]_SEND", "action=" + intent.getAction());

            }


            /**
             * 保活/心跳事件.
             */
            @Override
            public void onHeartbeat(String heartbeat) {
                DebugLog.debug(logTag, "onHeartbeat()");
                // The heartbeat payload carries the user token for XMPP; after that, the favorites
                // are refreshed from the first page.
                updateUserToken(heartbeat);

                //FAVORITE
                queryFavoriteChannels(0);
            }
        });
    }

    /**
     * 初始化网络变化状态的广播接收器.
     */
    private void initNetworkReceiver() {
        // From Android 7.0, CONNECTIVITY_ACTION reaches only receivers registered at runtime,
        // which is why registration happens here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {  //仅在7.0及以上注册
            return;
        }
        if (networkReceiver == null) {
            DebugLog.debug(logTag, "[initNetworkReceiverBroadcast]");
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            DebugLog.info(logTag, "[Notification]", "registerReceiver");
            // This is a system-wide registration, not a local one, so it is paired with
            // unregisterReceiver in onTerminate.
            registerReceiver(networkReceiver, intentFilter);
            DebugLog.info(logTag, "registerReceiver broadcast, Action has android.net.conn.CONNECTIVITY_CHANGE");
        }
    }


    /**
     * Loads the encryption libraries on a throwaway background thread. onCreate does not wait for
     * the load to finish.
     */
    private void loadEncryptLibraries() {
        Runnable loadEncryptTask = new Runnable() {
            @Override
            public void run() {
                OTTEncrypt.loadLibraries(OTTSDK.getApplicationContext());
            }
        };
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(loadEncryptTask);
        executorService.shutdown();
    }

    /**
     * 初始化视频APPSDK.
     */
    private void initVideoAppSDK2() {
        DebugLog.debug(logTag, "initVideoAppSDK()");
        // 载入动态库
        MsaUBD.loadLibraries(this);
        MsaHttp.loadLibraries(this);
        // 设置JAVA的日志级别
        MsaAccess.getInstance().setLogLevel(AppConfig.getInstance().getLogLevel());
        // 设置证书的存放目录及文件名
        MsaAccess.getInstance().setCertPath(PathManager.getCertificatePath() + "ott.pem");

        // 设置请求头的USER-AGENT
        MsaAccess.getInstance().setUserAgent("OTT-Android");

        // 设置短请求缓存存放的更目录
        MsaAccess.getInstance().initCache(PathManager.getVSPCachePath());

        // 设置加载缓存策略的文件
        MsaAccess.getInstance().setCacheRule(this, "CachePolicy.json");
    }


    /**
     * Extend MultiDex support.
     *
     * @param base base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before the application touches classes that live in
        // secondary dex files.
        MultiDex.install(this);
    }

    public void setUpgradeBadgeShown(boolean upgradeBadgeShown) {
        this.upgradeBadgeShown = upgradeBadgeShown;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public void setSessionChecked(boolean sessionChecked) {
        this.sessionChecked = sessionChecked;
    }

    public boolean isReminderEnabled() {
        return reminderEnabled;
    }

    public void setReminderEnabled(boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
    }

    public boolean isVspInitialized() {
        return vspInitialized;
    }

    public void setVspInitialized(boolean vspInitialized) {
        this.vspInitialized = vspInitialized;
    }

    public void setSuspendShown(boolean suspendShown) {
        this.suspendShown = suspendShown;
    }

    public void setMainProcess(boolean mainProcess) {
        this.mainProcess = mainProcess;
    }

    /**
     * 是否完成开机引导.
     *
     * @return true为完成开机引导
     */
    public boolean isBootCompleted() {
        return bootCompleted;
    }

    /**
     * Sets whether the upgrade check found a newer version than this one.
     *
     * @param upgradeAvailable whether a newer version is offered
     */
    public void setUpgradeAvailable(boolean upgradeAvailable) {
        this.upgradeAvailable = upgradeAvailable;
    }

    /**
     * 设备属性变更.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.info(logTag, "[Device_Config_Changed]");
        super.onConfigurationChanged(newConfig);
        // 设置用户选择的语言
        ResourceUtils.setUserSelectedLanguage();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase and the SDK are initialized first; later steps, including listener callbacks,
        // read OTTSDK.getApplicationContext.
        FirebaseApp.initializeApp(this);
        OTTSDK.init(this);

        PermissionUtil.initNotificationPermissions();

        int logLevel = AppConfig.getInstance().getLogLevel();
        DebugLog.debug(logTag, "logLevel:" + logLevel);


        //设置日志级别
        DebugLog.initLogcatLevel(logLevel <= 3 ? AppConfig.getInstance().getLogLevel() : 10);
        DebugLog.initLogFileLevel(logLevel <= 3 ? AppConfig.getInstance().getLogLevel() : 10,
                PathManager.getLogPath());
        OTTLog.initialize(getApplicationContext());

        //将dmplog的级别与appLog级别同步
        OttAppHelper.initDmpLog();

        // This step and the global listener run in every process, not only the main one.
        loadEncryptLibraries();

        initGlobalListener();

        //只在主进程中初始化
        if (isMainProcess()) {
            // The static instance is published before initAppData, whose work reaches
            // OTTApplication.getInstance.
            instance = this;
            mainProcess = true;
            DebugLog.info(logTag, "onCreate()");
            // Secure storage is initialized before initAppData and the other steps that follow.
            MsaSecurityStorage.init(this);
            initAppData();
            //启动fps view
            OttAppHelper.startFpsViewer(this);
            //初始化网络状态广播监听
            initNetworkReceiver();
            //初始化收藏广播监听
            initFavoriteReceiver();
        }

        // Set in every process. Message bodies are JSON objects whose fields are handed to
        // ReminderHandler to build reminders.
        MsaXMPPSDK.setXMPPListener(new XMPPListener() {

            @Override
            public void xmppReceiveReceiptFrom(Stanza stanza) {

            }

            @Override
            public void xmppReceiveMessage(Stanza stanza) {
                //解析消息内容
                Message message = (Message) stanza;
                String messageBody = message.getBody();
                if (TextUtils.isEmpty(messageBody)) {
                    DebugLog.debug(logTag, "messageBody is null or empty, do nothing.");
                    return;
                }
                try {
                    JSONObject messageJson = new JSONObject(messageBody);
                    // optString returns "" for a missing key, so absent fields reach
                    // ReminderHandler as empty strings rather than null. The keys are mapped to
                    // arguments exactly as written here.
                    String content = messageJson.optString("content");
                    String mode = messageJson.optString("mode");
                    String channelId = messageJson.optString("domain");
                    String validTime = messageJson.optString("validTime");
                    String programName = messageJson.optString("type");

                    ReminderHandler reminderHandler = new ReminderHandler();
                    reminderHandler
                            .generateReminderInfoFromGcm(channelId, null, mode, validTime, programName, content);
                } catch (JSONException e) {
                    DebugLog.error(logTag, e);
                }
            }

            @Override
            public void xmppConnection(String tag, XMPPConnection xmppConnection) {
            }

            @Override
            public void xmppAuthenticateResult(boolean authenticateResult, Nonza nonza) {
                // Records the latest authentication outcome for isXmppAuthenticated.
                xmppAuthenticated = authenticateResult;
            }
        });
    }

    /**
     * 注销广播接收器并关闭DmpBase.
     */
    @Override
    public void onTerminate() {
        DebugLog.info(logTag, "onTerminate()");
        super.onTerminate();
        // Each receiver is unregistered only if it was registered, and the field is then nulled so
        // a repeat call does nothing.
        if (networkReceiver != null) {
            DebugLog.info(logTag, "[Notification]", "unregisterNetworkReceiver");
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (favoriteReceiver != null) {
            DebugLog.info(logTag, "[Notification]", "unregisterFavoriteReceiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(favoriteReceiver);
            favoriteReceiver = null;
        }
        // DmpBase is closed after both receivers are removed.
        DmpBase.close();
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isHeartbeatRunning() {
        return heartbeatRunning;
    }

    public void setHeartbeatRunning(boolean heartbeatRunning) {
        this.heartbeatRunning = heartbeatRunning;
    }

    public boolean isSessionChecked() {
        return sessionChecked;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    /**
     * Returns the flag cached in onCreate, unlike the private isMainProcess, which queries the
     * system each time.
     */
    public boolean isMainProcess2() {
        return mainProcess;
    }

    public boolean isUpgradeBadgeShown() {
        return upgradeBadgeShown;
    }

    public boolean isUpgradeAvailable() {
        return upgradeAvailable;
    }

    public boolean isXmppAuthenticated() {
        return xmppAuthenticated;
    }

    public void setBootCompleted(boolean bootCompleted) {
        this.bootCompleted = bootCompleted;
    }

    /**
     * Whether My TV is to open the login dialog when it shows next.
     */
    public boolean isShowLoginDialog() {
        return showLoginDialog;
    }

    public void setShowLoginDialog(boolean showLoginDialog) {
        this.showLoginDialog = showLoginDialog;
    }

    public boolean isUpgradeDialogDismissed() {
        return upgradeDialogDismissed;
    }

    public void setUpgradeDialogDismissed(boolean upgradeDialogDismissed) {
        this.upgradeDialogDismissed = upgradeDialogDismissed;
    }

    public boolean isLoginCompleted() {
        return loginCompleted;
    }

    public void setLoginCompleted(boolean loginCompleted) {
        this.loginCompleted = loginCompleted;
    }

    /**
     * True once the user confirmed leaving the app.
     */
    public boolean isExiting() {
        return exiting;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    /**
     * With true a logout keeps the auto login choice.
     */
    public boolean isAutoLoginKept() {
        return autoLoginKept;
    }

    /**
     * The XMPP sign-in state; a logout clears it before XMPP is torn down.
     */
    public void setXmppLoggedIn(boolean loggedIn) {
        // Writes the same field as the XMPP authenticate callback, so isXmppAuthenticated reports
        // whichever wrote last.
        this.xmppAuthenticated = loggedIn;
    }


    /**
     * 初始化客制化资源，语言、字符、时间、字体颜色等.
     */
    public void initCustomizedResource() {

        DebugLog.debug(logTag, "initCustomizedResource()");
        // Every loader after the first is keyed by ResourceUtils.getLanguage, so this must run
        // after initLanguage has picked a language. The fonts also depend on the pad flag set by
        // initDeviceType.
        CustomizedResourceLoader.getInstance().load();
        StringResolver.getInstance().loadStrings(ResourceUtils.getLanguage());

        // 加载错误码文件
        MessageParse.getInstance().parse(ResourceUtils.getLanguage(), ResourceUtils.isNeedLoadResource());
        // 读取当前语言的颜色以及语言加载
        ColorResolver.getInstance().loadColors();
        DateFormatter.getInstance().loadDates(ResourceUtils.getLanguage());
        FontLoader.getInstance().loadFonts(ResourceUtils.getLanguage(), DeviceInfo.isPad());
    }

    /**
     * 初始化AppSDK开启Http缓存机制，以及心跳检查.
     */
    public void startServiceCacheAndHeartbeat(String serverBaseURL, String profileId, String language) {
        // The URL and profile id are anonymized before logging.
        DebugLog.debug(logTag, "serverURL = " + OTTAnonymize.url(serverBaseURL),
                "profileId = " + OTTAnonymize.account(profileId));
        AccessInitParam accessInitParam = new AccessInitParam();
        accessInitParam.setPlatformVersion("V6R1C50");
        accessInitParam.setNginxFilterEnable(true);
        accessInitParam.setContext(OTTSDK.getApplicationContext());
        accessInitParam.setProfileId(profileId);
        accessInitParam.setLanguage(language);
        accessInitParam.setServerURL(serverBaseURL);
        accessInitParam.setVerifyCert(OTTVSP.isVerity());
        // handleCacheChange has cases for these keys. PVR and REMINDER are cached but only logged
        // on change.
        String[] serviceCacheTypes = new String[] {"CHANNEL",
                "CURRENT_PROFILE",
                "FAVORITE",
                "LOCK",
                "REMINDER",
                "PVR"};
        accessInitParam.setServiceCacheTypes(serviceCacheTypes);

        // Dereferences the current session directly, so a session must exist before this method is
        // called.
        String[] NTPServerURL = new String[] {SessionService.getInstance().getSession().getNTPDomain(), SessionService
                .getInstance().getSession().getNTPDomainBackup()};
        accessInitParam.setNTPServerURL(NTPServerURL);
        // Cache-ready results go through the same handler as later changes. Unlike
        // onCacheDataChanged, this path sends no ui.cache.update broadcast.
        MsaAccess.getInstance().startServiceCacheAndHeartbeat(accessInitParam, new CacheReadyCallback() {
            @Override
            public void onCacheReady(HashMap<String, String> serviceCacheCompleteStatus) {
                DebugLog.debug(logTag, "onCacheReady()");
                handleCacheChange(serviceCacheCompleteStatus);
            }
        });

    }

    /**
     * 生成要广播的Session超时intent.
     *
     * @param e        session超时异常.
     * @param retCode  响应码.
     * @return 超时异常intent.
     */
    private Intent buildSessionTimeoutIntent(SessionTimeoutException e, String retCode) {
        Intent intent;
        // One specific return code selects the offline variant of the timeout intent. Any other
        // code, including "", takes the ordinary one.
        if ("125023007".equals(retCode)) {
            intent = e.getBroadCastIntentOffline(e);
        }
        else {
            intent = e.getBroadCastIntent(e);
        }
        // The code is always attached, even when it is empty.
        intent.putExtra("retCode", retCode);
        return intent;
    }

    private void updateUserToken(String heartbeat) {
        try {
            JSONObject heartbeatJb = new JSONObject(heartbeat);
            // Only a non-empty token is forwarded to XMPP. Malformed heartbeat JSON is logged and
            // otherwise ignored.
            String userToken = OTTJSONObject.optString(heartbeatJb, "userToken");
            if (!TextUtils.isEmpty(userToken)) {
                MsaXMPPSDK.updateUserToken(userToken);
            }
        } catch (JSONException e) {
            DebugLog.error(logTag, e);
        }
    }

    /**
     * 缓存数据发生改变后的处理.
     *
     * @param cacheStatusMap 缓存数据改动.
     */
    private void handleCacheChange(HashMap<String, String> cacheStatusMap) {
        DebugLog.debug(logTag, "checkMsaAccessCacheChange()");
        // A null or empty map returns at once.
        if (CollectionUtil.isEmpty(cacheStatusMap)) {
            DebugLog.debug(logTag, "cacheStatusMap is empty");
            return;
        }
        for (Map.Entry<String, String> map : cacheStatusMap.entrySet()) {
            String key = map.getKey();
            String value = map.getValue();
            DebugLog.debug(logTag, "onCacheDataChanged:(key|value)", key, value);
            // Only keys reported as success or part-success are handled; any other status is
            // skipped.
            if ("success".equals(value) || "part-success".equals(value)) {
                switch (key) {
                    case "CURRENT_PROFILE":
                        DebugLog.info(logTag, "CURRENT_PROFILE");
                        updateProfile(JsonParse.toObject(Profile.class, ProfileCache.getInstance()
                                .queryCurrentProfile()));
                        break;
                    case "CHANNEL":
                        // Each CHANNEL event creates its own single-thread executor, so two events
                        // in quick succession can run their channel tasks at the same time.
                        Runnable channelTask = new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.info(logTag, "COM_HUAWEI_OTT_HEARTBEAT_CHANNEL_UPDATE");
                                String[] channels = ChannelCache.getInstance().queryChannelByIds(new String[0]);
                                String[] channelDynamicProperties = ChannelCache.getInstance()
                                        .queryChannelDynamicPropertiesByIds(new String[0]);

                                // With no channels returned, the task ends with no table update
                                // and no broadcast.
                                if (channels.length == 0) {
                                    DebugLog.debug(logTag, "channelDetailHashMap is null");
                                    return;
                                }
                                // The cache-all flag is true only when dynamic properties came
                                // back, and false when that list is empty.
                                if (channelDynamicProperties.length == 0) {
                                    DebugLog.debug(logTag,
                                            "checkMsaAccessCacheChange >>>> channelDynamicProperties size == 0");
                                    ChannelDetailTool.getInstance().setCacheAllChannelInfo(false);
                                }
                                else {
                                    DebugLog.debug(logTag,
                                            "checkMsaAccessCacheChange >>>> channelDynamicProperties size > 0");
                                    ChannelDetailTool.getInstance().setCacheAllChannelInfo(true);
                                }
                                ArrayList<String> queryObjectJsonList = new ArrayList<String>(Arrays.asList(channels));
                                List<ChannelDetail> channelDetailHashMap = JsonParse
                                        .toObjectList(queryObjectJsonList, ChannelDetail.class);
                                // The same parsed list updates the channel table and the recording
                                // conflict channels before the broadcast goes out.
                                ChannelDetailTool.getInstance().updateHashMap(channelDetailHashMap);
                                RecordingState.getInstance().setConflictChannels(channelDetailHashMap);
                                Intent localIntent = new Intent("com.huawei.ott.heartbeat.channel.update");
                                LocalBroadcastManager.getInstance(OTTApplication.getInstance()).sendBroadcast(localIntent);

                            }
                        };
                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        executorService.submit(channelTask);
                        executorService.shutdown();

                        break;

                    case "FAVORITE":
                        DebugLog.info(logTag, "FAVORITE");
                        // The favorite query is asynchronous, so the broadcast below is sent
                        // before the new favorites arrive.
                        queryFavoriteChannels(0);
                        // This uses the same action as the channel update; receivers tell favorite
                        // and lock updates apart by the extra key.
                        Intent localIntent = new Intent("com.huawei.ott.heartbeat.channel.update");
                        localIntent.putExtra("com.huawei.ott.heartbeat.favorite.update",
                                "FAVORITE");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
                        break;

                    case "LOCK":
                        DebugLog.debug(logTag, "LOCK");
                        Intent lockIntent = new Intent("com.huawei.ott.heartbeat.channel.update");
                        lockIntent.putExtra("com.huawei.ott.heartbeat.lock.update", "LOCK");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(lockIntent);
                        break;

                    case "PVR":
                        DebugLog.info(logTag, "PVR");
                        break;

                    case "REMINDER":
                        DebugLog.info(logTag, "REMINDER");
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 更新用户信息.
     *
     * @param profile 当前用户
     */
    private void updateProfile(Profile profile) {
        // A null profile, for example from cache JSON that fails to parse, leaves the session
        // unchanged.
        if (profile != null) {
            Profile oldProfile = SessionService.getInstance().getSession().getProfile();
            if (oldProfile != null) {
                // The password from the old session profile is copied onto the new profile from
                // the cache, so replacing the profile keeps it.
                profile.setPassword(oldProfile.getPassword());
            }

            SessionService.getInstance().getSession().setProfile(profile);

            // The session is committed after the profile is set, and only then are listeners told
            // to refresh.
            SessionService.getInstance().commitSession();

            Intent intent = new Intent("com.huawei.ott.user.action.refresh.profile");
            LocalBroadcastManager.getInstance(OTTApplication.this).sendBroadcast(intent);

        }
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    private void queryFavoriteChannels(int offset) {
        // A new query from offset 0 starts only when none is running. Calls with offset > 0 are
        // page continuations from the success callback and pass the guard on purpose.
        if (!queryingFavorite || offset > 0) {

            queryingFavorite = true;
            DebugLog.error("wwwwwwwwwww", "queryFavoriteChannel offset:" + offset);
            if (favoriteControl == null) {
                favoriteControl = new QueryFavoriteControl(new QueryFavoriteControl.Callback() {
                    @Override
                    public void onException(String str, Exception ex, BaseRequest baseRequest, String pageName) {
                        // On an exception or a failure the stored favorites are cleared and the
                        // guard is released, so the next heartbeat starts over from page 0.
                        FavoriteChannelTool.getInstance().clean();
                        queryingFavorite = false;

                    }

                    @Override
                    public void onQueryFavoriteFail(ErrorMessage errorInfo, QueryFavoriteResponse queryFavoriteResponse,
                                                    QueryFavoriteRequest mar, String pageName) {
                        FavoriteChannelTool.getInstance().clean();
                        queryingFavorite = false;
                    }

                    @Override
                    public void onQueryFavoriteSuccess(QueryFavoriteResponse response,
                                                       QueryFavoriteRequest baseRequest,
                                                       String pageName) {
                        // Each page is stored together with its offset string, so
                        // FavoriteChannelTool receives the list one page at a time.
                        FavoriteChannelTool.getInstance()
                                .setFavoriteChannel(filterChannelIds(response.getFavoriteList(), baseRequest.getContentTypeList()), baseRequest.getOffset());
                        // 还有未查询的收藏时继续分页查询，每页20条
                        if (Integer.parseInt(baseRequest.getOffset()) + 20 < Integer.parseInt(response.getTotal())) {
                            queryFavoriteChannels(Integer.parseInt(baseRequest.getOffset()) + 20);
                        }
                        else {
                            queryingFavorite = false;
                        }

                    }

                    @Override
                    public void onSQMReport(MsaAccessRequest
                                                    <? extends BaseRequest> mar,
                                            MsaAccessResponse<? extends BaseResponse> response) {

                    }
                });

            }
            List<String> contentTypeList = new ArrayList<>();
            contentTypeList.add("CHANNEL");
            // Requests pages of 20 channel favorites ordered by SORT_NO ascending; the size here
            // must match the 20 used in the paging test above.
            QueryFavoriteRequest queryFavoriteRequest = new QueryFavoriteRequest(contentTypeList, String.valueOf(20), String.valueOf(offset), "SORT_NO:ASC");
            queryFavoriteRequest.setPageName(logTag);
            favoriteControl.queryFavorite(queryFavoriteRequest);

        }

    }

    private List<String> filterChannelIds(List<Content> favoriteList, List<String> contentTypeList) {
        List<String> channelIds = new ArrayList<>();
        // Returns an empty list unless the request's type list is exactly the single entry
        // "CHANNEL"; requests built in queryFavoriteChannels carry that single type.
        if (favoriteList == null || favoriteList.size() <= 0 || contentTypeList == null || contentTypeList.size() != 1 || !TextUtils.equals(contentTypeList.get(0), "CHANNEL")) {
            return channelIds;
        }
        for (Content con : favoriteList) {
            // Entries that are null or have no channel are skipped, so the result can be shorter
            // than the page.
            if (con != null && con.getChannel() != null) {
                channelIds.add(con.getChannel().getId());
            }
        }
        return channelIds;
    }
}
