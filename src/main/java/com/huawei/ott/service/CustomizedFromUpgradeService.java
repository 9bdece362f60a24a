/*
 * Keeps the device's customization resource package in step with the upgrade server.
 * onStartCommand reads the user id and calls start, which picks the upgrade domain.
 * requestUpgradeConfigFile then either follows a 302 from an EDS domain or uses an UPGRADE domain
 * directly, and downloadCustomizeConfigFile fetches the key=value config. Parsing that config in
 * the base class fills resURL, customizedResourcePath and the server versions, which checkUpgrade
 * compares with the installed ones. A newer resource version for the same app version leads to
 * downloadCustomizeResource, and then to checkZipFile and unzip on a worker thread. Failed steps
 * and the no-upgrade case stop the service with stopSelf, as does the worker after extraction.
 */
package com.huawei.ott.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpDownloadFile;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.ottutil.java.SpaceChecker;
import com.huawei.ott.sdk.ottutil.java.ZipUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.vsp.OTTVSP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

public class CustomizedFromUpgradeService extends CustomizedFromUpgradeServiceBase {
    private static final String TAG = CustomizedFromUpgradeService.class.getSimpleName();
    /**
     * Fixed local path that the upgrade config is downloaded to and then read back from in
     * onPostExecute.
     */
    private static final String UPGRADE_CONFIG_FILE = PathManager.getResourceCustomizedPath() + "configWhiteLabel.ini";
    /**
     * Upgrade server base address chosen by start; its "/EDS" or "/UPGRADE" suffix decides how
     * requestUpgradeConfigFile fetches the config.
     */
    private String upgradeDomain;
    /**
     * Guards downloadCustomizeResource against starting a second download; it is set before the
     * AsyncTask starts and cleared in that task's onPostExecute.
     */
    private boolean isDownloading = false;
    /**
     * Versions committed only after a successful extraction in unzip, which then writes them to
     * AppConfig and ResourceUtils.
     */
    private float latestResourceVersion = 0;
    private String latestAppVersion;
    /**
     * Versions of the package being fetched, set in checkUpgrade and copied into the latest fields
     * by unzip once extraction succeeds.
     */
    private float tempResourceVersion = 0;
    private String tempAppVersion;

    /** 解压前要求的手机剩余空间最小值 */
    private final static int DEVICE_USABLE_SPACESIZE = 220200960;

    /**
     * Passed to setTimeout for both the config download and the resource download.
     */
    private static final int DOWNLOAD_TIMEOUT = 480;
    private static final int ZIPFILE_SPACESIZE = 100 * 1024 * 1024;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	DebugLog.info(TAG, "onStartCommand()");
    	// The user id must be read before start, because getRequestURL appends it as USER for
    	// non-guest sessions.
    	userName = SessionService.getInstance().getSession().getUserId();
        start();
        return intent == null ? START_NOT_STICKY : super.onStartCommand(intent, flags, startId);
    }

    /**
     * Decides from the parsed config whether a new resource package is needed. The local app
     * version, stripped of everything up to its first 'A' and from its first '_', must equal the
     * server's pure app version, and the server resource version must be strictly greater than the
     * installed one. Missing server versions, an empty local version name or a
     * NumberFormatException stop the service instead.
     */
    private void checkUpgrade() {
        if (!TextUtils.isEmpty(serverAppVersion) && !TextUtils.isEmpty(serverResVersion)) {
            try {
                String currentPureAppVersion = ApplicationUtil.getCurrentAppVersionName();
                if (TextUtils.isEmpty(currentPureAppVersion)) {
                    stopSelf();
                    return;
                }
                // Example: "V1A2.3_b" becomes "2.3_b" after the 'A' cut and "2.3" after the '_'
                // cut; that result is compared with the server's pure app version.
                int index_A = currentPureAppVersion.indexOf("A");
                if (-1 != index_A) {
                    currentPureAppVersion = currentPureAppVersion.substring(index_A + 1);
                }
                int index_underLine = currentPureAppVersion.indexOf("_");
                if (-1 != index_underLine) {
                    currentPureAppVersion = currentPureAppVersion.substring(0, index_underLine);
                }
                String serverPureAppVersion = ResourceUtils.getAppVersionFromResourceConfig(serverAppVersion);
                DebugLog.debug(TAG, "currentPureAppVersion=" + currentPureAppVersion,
                               "serverPureAppVersion=" + serverPureAppVersion);
                float currentResourceVersion = ResourceUtils.getResourcePkgVersion();// 当前资源包版本号
                float serverResourceVersion = ResourceUtils.getResourceNumericVersion(serverResVersion);
                DebugLog.debug(TAG, "currentResourceVersion=" + currentResourceVersion,
                               "serverResourceVersion=" + serverResourceVersion);
                if (currentPureAppVersion.equals(serverPureAppVersion)) {
                    // Equal resource versions fall through to stopSelf, so a package that is
                    // already installed is not fetched again.
                    if (serverResourceVersion > currentResourceVersion) {
                        // The temp versions are assigned after this call and are still in time:
                        // the download's onPostExecute, and the unzip it queues, run only after
                        // this main-thread method returns.
                        downloadCustomizeResource();
                        tempResourceVersion = serverResourceVersion;
                        tempAppVersion = serverPureAppVersion;
                        return;
                    }
                }
                DebugLog.debug(TAG, "No need to upgrade.");
                stopSelf();
            } catch (NumberFormatException e) {
                DebugLog.error(TAG, e);
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Unzips the downloaded package on a new single-thread executor, which keeps extraction and
     * file I/O off the main thread. Calling shutdown right after submit lets the queued task
     * finish and then releases the thread. The archive is deleted afterwards whatever the outcome,
     * and the service stops.
     */
    private void checkZipFile(final String fileName) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                FileInputStream fis = null;
                try {
                    final File file = new File(fileName);
                    fis = new FileInputStream(file);

                    // 压缩包不超过100MB才解压
                    if (fis.available() <= 1024 * 1024 * 100f) {
                        unzip(CustomizedFromUpgradeService.this, fileName);
                    } else {
                        DebugLog.error(TAG, "zip file is too large");
                    }
                } catch (FileNotFoundException fnfe) {
                    DebugLog.error(TAG, "invalid file.");
                } catch (IOException e) {
                	DebugLog.error(TAG, "FileInputStream IOException");
                } finally {
                    FileUtil.closeInputStream(fis);
                }
                // 删除下载的压缩包
                final File newFile = new File(fileName);
                newFile.delete();
                stopSelf();
            }
        };
        executorService.submit(r);
        executorService.shutdown();
    }

    /**
     * Builds the config request from url via getRequestURL, which also resets resURL to the same
     * URL without CHECKSUM, and adds fileType=1. The file is downloaded to UPGRADE_CONFIG_FILE in
     * the background, then read and parsed on the main thread and handed to checkUpgrade. An empty
     * URL, a non-https URL while https checking is on, a nonzero download result, a read error or
     * empty content each stop the service.
     */
    private void downloadCustomizeConfigFile(final String url) {
        String requestUrl = getRequestURL(url);
        final String downloadUrl = new StringBuilder(requestUrl).append("&fileType=").append(1).toString();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String filePath = "";
                if (TextUtils.isEmpty(downloadUrl)) {
                    DebugLog.error(TAG, "url is null");
                    return filePath;
                }
                if (OTTVSP.isCheckHttps() && (!downloadUrl.toLowerCase(Locale.getDefault()).startsWith("https://"))) {
                    DebugLog.error(TAG, "the UI set check https,but the url not start with https");
                    return filePath;
                }
                String restfulPath = "";
                String requestBody = "";
                int index = downloadUrl.indexOf("?");
                if (-1 != index) {
                    restfulPath = downloadUrl.substring(0, index); // restfulPath
                    requestBody = downloadUrl.substring(index + 1); // 请求body串
                }
                DebugLog.info(TAG, "[WhiteLabel_HTTP]", OTTAnonymize.maskLong(restfulPath));

                MsaHttpDownloadFile request = new MsaHttpDownloadFile(); // 新建一个请求
                request.setURL(restfulPath); // 设置url
                request.setBody(requestBody);
                request.setFilePath(UPGRADE_CONFIG_FILE);
                request.setVerifyCert(true); // 校验证书
                request.setTimeout(DOWNLOAD_TIMEOUT);

                // 进行http请求
                int ret = MsaAccess.getInstance().downloadFile(request, new MsaHttp.ProcessListener() {

                    @Override
                    public void onProgress(String requestID, double totalSize, double current) {

                    }
                });
                DebugLog.debug(TAG, "download result=" + ret);
                if (0 == ret) {
                    filePath = UPGRADE_CONFIG_FILE;
                }
                return filePath;
            }

            @Override
            protected void onPostExecute(String filePath) {
                if (TextUtils.isEmpty(filePath)) {
                    DebugLog.debug(TAG, "download failed, filePath is empty, so stop the service");
                    stopSelf();
                    return;
                }
                String content = null;
                try {
                    File file = new File(filePath);
                    content = FileUtils.readFileToString(file);
                } catch (IOException e) {
                    DebugLog.error(TAG, e);
                    stopSelf();
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    stopSelf();
                    return;
                }
                // This fills resURL, customizedResourcePath and the server versions that
                // checkUpgrade reads next.
                parseUpgradeConfigAndGetVersion(content);
                // 根据APP版本和配置文件版本号决定是否需要下载配制包
                checkUpgrade();
            }
        }.execute();
    }

    /**
     * Starts the resource package download unless one is already running. At this point resURL
     * carries the FILENAME added by the config parse, and fileType=1 is appended here. A null
     * resURL stops the service and clears the application's boot-completed flag.
     */
    private void downloadCustomizeResource() {
        if (null == resURL) {
            DebugLog.debug(TAG, "apk download url is null.");
            stopSelf();
            OTTApplication.getInstance().setBootCompleted(false);
            return;
        }
        if (isDownloading) {
            DebugLog.debug(TAG, "isDownloading=" + isDownloading);
            return;
        }
        isDownloading = true;
        resURL = new StringBuilder(resURL).append("&fileType=").append(1).toString();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return getDownloadedFilePath();
            }

            @Override
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);
                if (TextUtils.isEmpty(filePath)) {
                     DebugLog.error(TAG, "DownloadResourceTask,filePath is empty.");
                     stopSelf();
                } else {
                checkZipFile(filePath);
                }
                // Cleared as soon as the download finishes; the unzip queued by checkZipFile runs
                // on its own executor after this.
                isDownloading = false;
            }
        }.execute();
    }

    /**
     * Runs on the AsyncTask background thread and downloads resURL to customizedResourcePath,
     * splitting at '?' into path and body as the config download does. Returns that path when the
     * result is 0 and null otherwise. An empty URL, or a non-https URL while https checking is on,
     * also gives null, which onPostExecute treats as failure.
     */
    private String getDownloadedFilePath() {
        String filePath = null;
        if (TextUtils.isEmpty(resURL)) {
            DebugLog.error(TAG, "url is null");
            return filePath;
        }
        if (OTTVSP.isCheckHttps() && (!resURL.toLowerCase(Locale.getDefault()).startsWith("https://"))) {
            DebugLog.error(TAG, "the UI set check https,but the url not start with https");
            return filePath;
        }
        String url = "";
        String requestBody = "";
        int index = resURL.indexOf("?");
        if (-1 != index) {
            url = resURL.substring(0, index); // restfulPath
            requestBody = resURL.substring(index + 1); // 请求body串
        }

        MsaHttpDownloadFile request = new MsaHttpDownloadFile(); // 新建一个请求
        request.setURL(url); // 设置url
        request.setBody(requestBody);
        request.setFilePath(customizedResourcePath);
        request.setVerifyCert(true); // 校验证书
        request.setTimeout(DOWNLOAD_TIMEOUT);

        // 进行http请求
        int ret = MsaAccess.getInstance().downloadFile(request, new MsaHttp.ProcessListener() {

            @Override
            public void onProgress(String requestID, double totalSize, double current) {

            }
        });
        DebugLog.debug(TAG, "download result=" + ret);
        if (0 == ret) {
            filePath = customizedResourcePath;
        }
        return filePath;
    }

    /**
     * An "/EDS" domain is first asked for a redirect, and the config is fetched from the 302
     * target. An "/UPGRADE" domain is fetched directly; anything else stops the service.
     */
    private void requestUpgradeConfigFile() {
        String url;
        if (upgradeDomain.endsWith("/EDS")) {
            // getRequestURL also stores this URL, without CHECKSUM, in resURL;
            // downloadCustomizeConfigFile later replaces it with one rebuilt from the redirect
            // target.
            url = getRequestURL(upgradeDomain);
            int index = url.indexOf("?");
            String body = "";
            if (-1 != index) {
                body = url.substring(index + 1);
                url = url.substring(0, index);
            }
            DebugLog.info(TAG, "[WhiteLabel_HTTP]", OTTAnonymize.url(url));
            MsaAccessRequest request = new MsaAccessRequest();
            request.setURL(url);
            request.setBody(body);
            // Redirects are not followed automatically, so the 302 status and its target reach the
            // callback.
            request.setURLRedirection(false);
            MsaAccessAsyncTask task = new MsaAccessAsyncTask();
            task.sendRequest(request, new MsaAccessAsyncTask.Callback() {

                @Override
                public void onComplete(String url, MsaAccessRequest request, MsaAccessResponse response) {
                    // A 302 continues to the config download; any other outcome stops the
                    // service.
                    if (null != response) {
                        int httpCode = response.getStatus();
                        DebugLog.info(TAG, "[WhiteLabel_HTTP]", "httpCode = " + httpCode);
                        if (HttpURLConnection.HTTP_MOVED_TEMP == httpCode) {
                            // The 302 target becomes the base of the config request, and
                            // getRequestURL adds the query parameters to it.
                            String redirectURL = response.getEffectiveURL();
                            downloadCustomizeConfigFile(redirectURL);
                        } else if (28 == httpCode) {
                            DebugLog.debug(TAG, "httpCode=" + httpCode, "get redirectURL timeout");
                            stopSelf();
                        } else {
                            DebugLog.debug(TAG, "httpCode=" + httpCode, "get redirectURL fail");
                            stopSelf();
                        }
                    } else {
                        stopSelf();
                    }
                }
            });

        } else if (upgradeDomain.endsWith("/UPGRADE")) {
            downloadCustomizeConfigFile(upgradeDomain);
        } else {
            DebugLog.debug(TAG, "Upgrade domain is not ends with EDS or UPGRADE.");
            stopSelf();
        }
    }

    private void start() {
    	DebugLog.info(TAG, "start()");
        String domain = SessionService.getInstance().getSession().getUpgradeDomain();
        if (null == domain) {
            DebugLog.info(TAG, "Upgrade server address is empty.");
            stopSelf();
            return;
        }
        if (domain.contains(",")) {
            String[] domainList = domain.split(",", 2);
            if (1 < domainList.length) {
                upgradeDomain = domainList[0];
            }
        } else {
            upgradeDomain = domain;
        }
        requestUpgradeConfigFile();
    }

    /**
     * Runs on the checkZipFile worker thread. On success it records the new versions and marks the
     * resource package as downloaded.
     */
    private void unzip(Context context, String fileFath) {
        DebugLog.debug(TAG, "unzip the resourcesFile");
        File zipFile = new File(fileFath);
        // The name is taken up to the first dot and must be 1 to 64 ASCII letters or digits:
        // "res01.zip" gives "res01" and passes, while "res-01.zip" gives "res-01" and is rejected.
        // The name is later used for directory names.
        String zipFileName = zipFile.getName().split("\\.")[0];
        if (!zipFileName.matches("^[A-Za-z0-9]{1,64}$")) {
            DebugLog.error(TAG, "the zipped file name is illegal.");
            return;
        }

        // 判断手机上剩余空间大小，解压前判断
        if (DEVICE_USABLE_SPACESIZE > SpaceChecker.getDataUsableSpace()) {
            // 不够不解压不覆盖
            DebugLog.error(TAG, "the device storage is not enough.");
            return;
        }

        // ZipUtil checks the archive's canonical path before extraction; an IOException while
        // resolving that path also aborts.
        try {
            String filePath = zipFile.getCanonicalPath();
            if (ZipUtil.isIllegalZipFile(filePath)) {
                DebugLog.error(TAG, "the file path is illegal.");
                return;
            }
        } catch (IOException e) {
            DebugLog.error(TAG, e);
            return;
        }
        // Old resources are cleared only after the name, space and archive checks pass, so a
        // package rejected by those checks leaves them untouched.
        String extractFlag = zipFileName.trim();
        // getDir opens a private app directory for the name, and the package is extracted into a
        // subfolder of the same name; an existing subfolder from an earlier package is deleted
        // first.
        File fileDir = context.getDir(extractFlag, Context.MODE_PRIVATE);
        File fileExtra = new File(fileDir, extractFlag);
        if (!fileExtra.exists()) {
            fileExtra.mkdirs();
        } else {// 清空文件夹
            try {
                deleteDirectory(fileExtra.getCanonicalPath());
            } catch (IOException e) {
                DebugLog.error(TAG, e);
            }
        }
        if (ZipUtil.extract(zipFile, fileExtra)) {
            DebugLog.debug(TAG, "unzip the resource package success");
            try {
                // The versions are copied before setResourcePath, so they are still saved below
                // even if resolving the canonical path throws.
                latestResourceVersion = tempResourceVersion;
                latestAppVersion = tempAppVersion;
                ResourceUtils.setResourcePath(fileExtra.getCanonicalPath());
            } catch (IOException e) {
                DebugLog.error(TAG, e);
            }
            // The new resource version is persisted in AppConfig as well as in ResourceUtils,
            // together with the app version and the downloaded-package marker.
            CaTypeConstants constants = AppConfig.getConfig();
            constants.setResourcePkgVersion(latestResourceVersion);
            AppConfig.saveConfig(constants);
            ResourceUtils.setResourcePkgVersion(latestResourceVersion);
            ResourceUtils.setPureAppVersion(latestAppVersion);
            ResourceUtils.setNeedUseResourcePkg("ResourceDownLoaded");
        } else {
            // On a failed extraction the versions and the resource path stay unchanged.
            DebugLog.error(TAG,
                           "[ERROR_CODE]",
                           ErrorCode.findError("MSA", "MSA", "38058").toString(),
                           "unzip the resource package fail");
        }
    }

    /**
     * Binding is not supported; the service only runs when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
