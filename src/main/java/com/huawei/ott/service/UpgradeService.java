/*
 * Runs a background upgrade check for the app. It builds a query URL from the session's upgrade
 * domain, downloads a key=value config file and compares its version with the installed version
 * code. If the server's version is newer, it announces the upgrade over a local broadcast.
 * onStartCommand starts this chain and registers a receiver; when the UI answers with the callback
 * action, the receiver either downloads and installs the APK or opens an external store URL. A
 * domain ending in /EDS first needs a 302 redirect whose target becomes the base URL, while one
 * ending in /UPGRADE is used directly; apkURL, appStoreURL and isForceToUpgrade are shared between
 * the download callbacks and the receiver, and every failure path stops the service and clears the
 * application's boot-completed flag.
 */
package com.huawei.ott.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.OttAppHelper;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpDownloadFile;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.SpaceChecker;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.vsp.OTTVSP;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

public class UpgradeService extends Service {

    private static final String TAG = UpgradeService.class.getSimpleName();

    /**
     * Keys read from the parsed config file; FORCE_UPDATE is also the extra name on the upgrade
     * broadcast.
     */
    private static final String FILE_NAME = "FileName";

    private static final String APP_STORE_URL = "AppStoreUrl";

    private static final String VERSION = "Version";

    private static final String LAST_FORCE_UPGRADE_VERSION = "LastForceUpgradeVersion";

    public static final String FORCE_UPDATE = "ForceUpdate";

    /**
     * Timeout passed to both the config download and the APK download.
     */
    private static final int DOWNLOAD_TIMEOUT = 480;

    /**
     * Set from the config file's ForceUpdate or LastForceUpgradeVersion entries, reset on each
     * start command and sent with the upgrade broadcast.
     */
    private boolean isForceToUpgrade = false;

    /**
     * Guards downloadApk so that a repeated callback broadcast during a running download does not
     * start a second one; cleared in the download's onPostExecute.
     */
    private boolean isDownloading = false;

    /**
     * Starts as the application context and is replaced by the service itself in start(). It is
     * used to register and unregister the local receiver and to build the notifier.
     */
    private Context context = OTTApplication.getInstance().getApplicationContext();

    /**
     * Set by getRequestURL to the query URL before any CHECKSUM, then extended with &FILENAME=
     * from the config; this is the URL the APK is downloaded from.
     */
    private String apkURL = null;

    /**
     * AppStoreUrl from the config. When it is empty or contains /UPGRADE the APK is downloaded
     * directly; otherwise this URL is opened outside the app.
     */
    private String appStoreURL = null;

    /**
     * First entry of the session's comma-separated upgrade domain; its suffix selects the EDS or
     * UPGRADE path.
     */
    private String upgradeDomain;

    /**
     * User id captured at each start command and appended as USER for non-guest sessions.
     */
    private String userName;

    /**
     * Created for each APK download; shows its progress and starts the installation.
     */
    private UpgradeServiceNotify notify;

    private BroadcastReceiver broadcastReceiver;

    /**
     * Compares the numeric server version with the installed version code: server 1205 against
     * installed 1203 gives a difference of 2, so the upgrade flags are set. An empty or
     * non-numeric version, or one not above the installed code, stops the service.
     */
    private void checkUpgrade(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            UpgradeService.this.stopSelf();
            OTTApplication.getInstance().setBootCompleted(false);
            return;
        }

        try {
            int cVersionCode = ApplicationUtil.getCurrentAppVersionCode();
            int dif = Integer.valueOf(serverVersion) - cVersionCode;
            // A positive difference leaves the service running so its receiver can act on the
            // callback broadcast.
            if (dif > 0) {
                OTTApplication.getInstance().setUpgradeAvailable(true);
                OTTApplication.getInstance().setUpgradeBadgeShown(true);
                // The broadcast is sent only while the app is in the foreground; in the background
                // only the flags are set.
                if (!ApplicationUtil.applicationIsBackground()) {
                    DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.upgrade");
                    Intent intent = new Intent("com.huawei.ott.upgrade");
                    intent.putExtra(FORCE_UPDATE, isForceToUpgrade);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            } else {
                DebugLog.info(TAG, "No need to upgrade. Current version=" + cVersionCode, "serverVersion=" + serverVersion);
                UpgradeService.this.stopSelf();
                OTTApplication.getInstance().setBootCompleted(false);
            }
        } catch (NumberFormatException e) {
            DebugLog.error(TAG, e);
            UpgradeService.this.stopSelf();
            OTTApplication.getInstance().setBootCompleted(false);
        }
    }

    /**
     * Accepts the downloaded config only when a path was returned, the space check passes and the
     * file holds non-empty text; a read error also rejects it.
     */
    private boolean checkUpgradeConfigFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (!SpaceChecker.hasEnoughMemory(filePath)) {
            return false;
        }

        boolean isEmptyFile;
        try {
            String content = FileUtils.readFileToString(new File(filePath));
            isEmptyFile = TextUtils.isEmpty(content);
        } catch (IOException e) {
            return false;
        }

        if (isEmptyFile) {
            return false;
        }

        return true;
    }

    /**
     * Removes the update.apk that downloadApk writes under the upgrade path; a missing file is not
     * an error, and only a failed delete is logged.
     */
    public static void deleteAPKFile() {
        String filePath = PathManager.getUpgradePath() + "update.apk";
        File file = new File(filePath);
        if (file.exists() && !file.delete()) {
            DebugLog.error(TAG, "deleteAPKFile failed");
        }
    }

    /**
     * Runs on the main thread after the config download. A rejected file stops the service;
     * otherwise the file is parsed and its Version is handed to checkUpgrade.
     */
    private void doPostExecute(String filePath) {
        DebugLog.debug(TAG, "doPostExecute");
        if (!checkUpgradeConfigFile(filePath)) {
            DebugLog.debug(TAG, "download failed, filePath is empty, so stop the service");
            UpgradeService.this.stopSelf();
            OTTApplication.getInstance().setBootCompleted(false);
        } else {
            try {
                String content = FileUtils.readFileToString(new File(filePath));
                String serverVersion = parseUpgradeConfigAndGetVersion(content);
                checkUpgrade(serverVersion);
            } catch (IOException e) {
                DebugLog.error(TAG, e);
            }
        }
    }

    /**
     * Downloads the APK in the background to update.apk and, on success, hands the file to the
     * notifier's installer; a null URL stops the service.
     */
    private void downloadApk(final String url) {
        if (null == url) {
            DebugLog.debug(TAG, "apk download url is null.");
            UpgradeService.this.stopSelf();
            OTTApplication.getInstance().setBootCompleted(false);
            return;
        }

        if (isDownloading) {
            DebugLog.debug(TAG, "isDownloading=" + isDownloading);
            return;
        }

        isDownloading = true;

        // Constructing the notifier immediately posts a 0% progress notification, and the same
        // instance then receives progress from the download.
        notify = new UpgradeServiceNotify(context);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String filePath = null;
                // Splits the URL at its first '?' into address and request body. A URL without
                // '?', or one failing the HTTPS check, yields null and the task returns null.
                String[] string = UpgradeServiceTool.formatUrl(url);
                if (string != null && string.length >= 2) {
                    String URL = string[0];
                    String body = string[1];
                    DebugLog.info(TAG, "[Upgrade_HTTP]", OTTAnonymize.url(URL));

                    MsaHttpDownloadFile download = new MsaHttpDownloadFile();

                    download.setURL(URL);
                    download.setBody(body);
                    String upgradePath = PathManager.getUpgradePath();
                    filePath = upgradePath + "update.apk";
                    download.setFilePath(filePath);
                    download.setVerifyCert(true);
                    download.setTimeout(DOWNLOAD_TIMEOUT);

                    // Blocks this background thread until the download ends; 0 means success, and
                    // any other code discards the path.
                    int res = MsaAccess.getInstance().downloadFile(download, notify);

                    DebugLog.debug(TAG, "download result=" + res);

                    if (res != 0) {
                        filePath = null;
                    }
                }

                return filePath;
            }

            @Override
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);

                // A null or empty path switches the notification to its failure text and stops the
                // service.
                if (TextUtils.isEmpty(filePath)) {
                    DebugLog.error(TAG, "DownloadApkTask, filePath is empty.");
                    notify.notifyDownloadProgress(-1, null);
                    UpgradeService.this.stopSelf();
                    OTTApplication.getInstance().setBootCompleted(false);
                } else {
                    notify.installApk(filePath);
                }

                // Cleared only here, on the main thread, so a new download can start after this
                // one ends either way.
                isDownloading = false;
            }
        }.execute();
    }

    /**
     * Downloads the upgrade config to config.ini in the VSP cache path, with a progress listener
     * that ignores updates, then passes the saved path to doPostExecute on the main thread.
     */
    private void downloadUpgradeConfigFile(final String url) {
        DebugLog.debug(TAG, "downloadUpgradeConfigFile");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String filePath = null;
                // The URL is split at its first '?' into address and body. A null result, from an
                // empty URL or a failed HTTPS check, ends the task with a null path.
                String[] string = UpgradeServiceTool.getDownloadPara(url, OTTVSP.isCheckHttps());
                if(isRedirectEmpty(string)) {
                    DebugLog.error(TAG, "null == redirect");
                    return filePath;
                } else {
                    MsaHttpDownloadFile download = new MsaHttpDownloadFile();
                    download.setURL(string[0]);
                    download.setBody(string[1]);
                    filePath = PathManager.getVSPCachePath() + "config.ini";
                    download.setFilePath(filePath);
                    download.setVerifyCert(true);
                    download.setTimeout(DOWNLOAD_TIMEOUT);
                    int res = MsaAccess.getInstance().downloadFile(download, msaHttpProcessListener);
                    DebugLog.debug(TAG, "download result=" + res);
                    if (res != 0) {
                        filePath = null;
                    }
                }
                return filePath;
            }

            @Override
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);
                doPostExecute(filePath);
            }
        }.execute();

    }

    /**
     * Sends the upgrade query to an EDS domain with redirection turned off, so that the 302
     * response's effective URL can be read and used as the base for the real config request.
     */
    private void requestEDSRedirect() {
        DebugLog.debug(TAG, "getEDSRedirectURL()");
        String[] string = UpgradeServiceTool.getDownloadPara(getRequestURL(upgradeDomain), OTTVSP.isCheckHttps());
        if (string == null || string.length < 2) {
            DebugLog.error(TAG, "null == redirect");
            return;
        }

        MsaAccessRequest request = new MsaAccessRequest();
        request.setURL(string[0]);
        request.setBody(string[1]);
        request.setURLRedirection(false);

        new MsaAccessAsyncTask().sendRequest(request, new MsaAccessAsyncTask.Callback() {

            @Override
            public void onComplete(String tag, MsaAccessRequest request,
                                   MsaAccessResponse response) {
                if (response == null) {
                    UpgradeService.this.stopSelf();
                    OTTApplication.getInstance().setBootCompleted(false);
                    return;
                }

                int resoCode = response.getStatus();

                // Only a 302 counts; any other status, or a missing response, stops the service.
                if (HttpURLConnection.HTTP_MOVED_TEMP == resoCode) {
                    String redirectURL = response.getEffectiveURL();
                    if (TextUtils.isEmpty(redirectURL)) {
                        DebugLog.debug(TAG, "redirectURL is empty, so stop the service");
                        UpgradeService.this.stopSelf();
                        OTTApplication.getInstance().setBootCompleted(false);
                    } else {
                        // The redirect target gets the full query again, including CHECKSUM unless
                        // it contains /EDS/.
                        String requestUrl = getRequestURL(redirectURL);
                        downloadUpgradeConfigFile(requestUrl);
                    }
                } else {
                    UpgradeService.this.stopSelf();
                    OTTApplication.getInstance().setBootCompleted(false);
                }
            }

        });
    }

    private String getRequestURL(String url) {
        StringBuilder requestUrl = new StringBuilder(url);
        if (!url.endsWith("/jsp/upgrade.jsp")) {
            requestUrl.append("/jsp/upgrade.jsp");
        }
        requestUrl.append("?TYPE=").append(OttAppHelper.getPlatformName());

        try {
            requestUrl.append("&MAC=").append(URLEncoder.encode(OTTVSP.getDeviceId(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            DebugLog.error(TAG, e);
        }

        if (!SessionService.getInstance().getSession().isGuest()) {
            requestUrl.append("&USER=").append(userName);
        }

        requestUrl.append("&VER=").append(ApplicationUtil.getCurrentAppVersionCode());

        // apkURL keeps the query without CHECKSUM. Each call overwrites it, so this must run
        // before parseUpgradeConfigAndGetVersion appends FILENAME.
        apkURL = requestUrl.toString();

        // URLs containing /EDS/ get no CHECKSUM; others get the sum of the query's character codes
        // plus one, as computed by UpgradeServiceTool.
        if(!requestUrl.toString().contains("/EDS/")) {
            requestUrl.append("&CHECKSUM=").append(UpgradeServiceTool.getAsciiTotalValue(requestUrl.toString()));
        }

        return requestUrl.toString();
    }

    /**
     * Chooses the path by the domain's suffix: /EDS goes through the redirect request, /UPGRADE is
     * queried directly, and anything else stops the service.
     */
    private void requestUpgradeConfigFile() {
        if (upgradeDomain.endsWith("/EDS")) {
            requestEDSRedirect();
        } else if (upgradeDomain.endsWith("/UPGRADE")) {
            String requestUrl = getRequestURL(upgradeDomain);
            downloadUpgradeConfigFile(requestUrl);
        } else {
            DebugLog.debug(TAG, "Upgrade domain is not ends with EDS or UPGRADE.");
            UpgradeService.this.stopSelf();
            OTTApplication.getInstance().setBootCompleted(false);
        }
    }

    /**
     * True when a split URL is missing or has fewer than two parts.
     */
    private boolean isRedirectEmpty(String[] string){
        return string == null || string.length < 2;
    }

    /**
     * Listener for the config download, which needs no progress display.
     */
    private MsaHttp.ProcessListener msaHttpProcessListener = new MsaHttp.ProcessListener() {

        @Override
        public void onProgress(String url, double totalSize, double downloadedSize) {
        }

    };

    /**
     * Reads Version, AppStoreUrl, FileName and the force settings from the config text. A nonzero
     * ForceUpdate forces the upgrade; otherwise a LastForceUpgradeVersion above the installed code
     * does, for example 1204 against installed 1203. Returns null for empty content.
     */
    private String parseUpgradeConfigAndGetVersion(String content) {
        String serverVersion = null;
        if (!TextUtils.isEmpty(content)) {
            HashMap<String, String> dataMap = UpgradeServiceTool.parseString(content);
            apkURL = new StringBuilder(apkURL).append("&FILENAME=").append(dataMap.get(FILE_NAME)).toString();

            appStoreURL = dataMap.get(APP_STORE_URL);
            DebugLog.debug(TAG, APP_STORE_URL + "=" + OTTAnonymize.url(appStoreURL));

            serverVersion = dataMap.get(VERSION);
            DebugLog.debug(TAG, VERSION + "=" + serverVersion);

            String lastForceUpgradeVersion = dataMap.get(LAST_FORCE_UPGRADE_VERSION);
            DebugLog.debug(TAG, LAST_FORCE_UPGRADE_VERSION + "=" + lastForceUpgradeVersion);

            // Both numbers are parsed in one try, so a non-numeric ForceUpdate also skips the
            // LastForceUpgradeVersion check and leaves the flag false.
            try {
                if (!TextUtils.isEmpty(dataMap.get(FORCE_UPDATE))) {
                    int forceToUpdate = Integer.valueOf(dataMap.get(FORCE_UPDATE));
                    isForceToUpgrade = (forceToUpdate != 0);
                }

                if (!isForceToUpgrade && !TextUtils.isEmpty(lastForceUpgradeVersion)) {
                    if (Integer.parseInt(lastForceUpgradeVersion) > ApplicationUtil.getCurrentAppVersionCode()) {
                        isForceToUpgrade = true;
                    }
                }

            } catch (NumberFormatException e) {
                DebugLog.error(TAG, e);
            }
        }

        return serverVersion;
    }

    /**
     * Keeps the given context, resolves the upgrade domain from the session and starts the config
     * request; an empty domain stops the service.
     */
    private void start(Context context) {
        DebugLog.info(TAG, "start()");

        this.context = context;

        upgradeDomain = UpgradeServiceTool.getUpgradeDomain(
                SessionService.getInstance().getSession().getUpgradeDomain());

        if (TextUtils.isEmpty(upgradeDomain)) {
            DebugLog.info(TAG, "Upgrade server address is empty.");
            UpgradeService.this.stopSelf();
            OTTApplication.getInstance().setBootCompleted(false);
            return;
        }

        requestUpgradeConfigFile();
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Unregisters the callback receiver through the same context field it was registered with.
     */
    @Override
    public void onDestroy() {
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Each start resets the force flag and user id and reruns the whole check. The receiver is
     * created and registered only on the first start, so repeated starts do not add duplicates.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.info(TAG, "onStartCommand()");
        isForceToUpgrade = false;
        userName = SessionService.getInstance().getSession().getUserId();
        start(UpgradeService.this);

        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = IntentMining.getAction(intent);
                    if ("com.huawei.ott.upgrade.callback".equals(action)) {
                        // An empty appStoreURL, or one pointing to an /UPGRADE server, means the
                        // APK is downloaded from apkURL. Any other URL is opened outside the app,
                        // and if no activity can open it the service stops.
                        if (TextUtils.isEmpty(appStoreURL) || appStoreURL.contains("/UPGRADE")) {
                            downloadApk(apkURL);
                        } else {
                            UpgradeServiceGoogle downloadServiceGoogle = new UpgradeServiceGoogle();
                            if (!downloadServiceGoogle.downloadFromGooglePlay(context, appStoreURL)) {
                                UpgradeService.this.stopSelf();
                                OTTApplication.getInstance().setBootCompleted(false);
                            }
                        }
                    }
                }
            };
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.ott.upgrade.callback");
            DebugLog.info(TAG, "[Notification]", "registerReceiver");
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
        }

        // A null intent means the system restarted the service after its process ended;
        // START_NOT_STICKY then keeps it from being restarted again.
        return (intent != null) ?
                super.onStartCommand(intent, flags, startId) : START_NOT_STICKY;
    }
}
