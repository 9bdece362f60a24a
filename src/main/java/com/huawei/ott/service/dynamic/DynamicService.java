/*
 * Gets the launcher layout JSON for the current session and reports the result to a Callback.
 * start() checks the session and sends a launcher query with the stored version, the device model
 * and the user token. On success, the query callback stores the launcher link in the session. If
 * the returned version differs from the stored one, it downloads the JSON on a background
 * AsyncTask. A download that parses as a Launcher is saved to LauncherService's file path, and its
 * version is saved in shared preferences. Each query outcome also sets TopicService's topic URL.
 */
package com.huawei.ott.service.dynamic;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryLauncherControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryLauncherRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryLauncherResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpDownloadFile;
import com.huawei.ott.sdk.network.MsaHttpRequest;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTSharedPreference;
import com.huawei.ott.service.dynamic.node.Launcher;
import com.huawei.ott.service.dynamic.node.TopicService;
import com.huawei.ott.vsp.OTTVSP;

import java.io.File;
import java.util.Locale;

public class DynamicService {
    private static final String TAG = DynamicService.class.getSimpleName();

    /**
     * This field is static, so every DynamicService instance reads and writes the same stored
     * version under LAUNCHER_JSON_VERSION.
     */
    private static final OTTSharedPreference ottSharedPreference = new OTTSharedPreference("OTT_VSP_Laucher_SharedPreference");
    protected SessionService sessionService = SessionService.getInstance();
    /**
     * Set from the query response, then rewritten to a full URL when the link is relative. Failure
     * callbacks pass whatever it holds at that moment, which is null before any query has
     * succeeded.
     */
    private String launcherLink;
    /**
     * Read from preferences just before the query is sent. The success callback compares it with
     * the server version, and the download task logs it.
     */
    private String lastResourceVersion;

    /**
     * On success, launcherContent is the downloaded JSON text. On failure, cause is a Reason
     * string, sometimes with details appended.
     */
    public interface Callback {
        void onDynamicServiceSuccess(String launcherLink, String launcherContent);

        void onDynamicServiceFail(String launcherLink, String cause);
    }

    /**
     * Cause strings for onDynamicServiceFail. An unchanged server version is also reported through
     * the fail path, with DOWNLOAD_VERSION_NOCHANGE. QUERY_LAUNCHER_FAIL has the error message
     * appended as JSON.
     */
    public interface Reason {
        String CONTENT_CONTENT_TO_JSON_FAIL = "The download content parse to json failed";
        String DOWNLOAD_CONTENT_NULL = "launcher.json is empty";
        String DOWNLOAD_FAIL = "Fail to download launcher.json form PHM";
        String DOWNLOAD_EXCEPTION = "Fail to download launcher.json form PHM";
        String DOWNLOAD_VERSION_NOCHANGE = "The Version of Json in Server not bigger the local";
        String QUERY_LAUNCHER_ONEXCEPTION = "query launcher from VSP onException,";
        String QUERY_LAUNCHER_FAIL = "query launcher from VSP callback onQueryLauncherFail,";
        String PHM_LAUNCHER_LINK_NULL = "the launcherLink from PHM is null.";
        String URL_ILLEGAL = "The url not start with https,but the UI set https need check";
    }

    private static final String LAUNCHER_JSON_VERSION = "launcher_json_version";

    private Callback callback;
    private QueryLauncherControl queryLauncherControl;

    /**
     * The callback may be null; callbackToUI then only logs each result and drops it.
     */
    public DynamicService(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        DebugLog.info(TAG, "startDynamic()");
        //启动st，查询生产发放的launcher.json 版本
        if (!SessionService.getInstance().getSession().getInSession()) {
            DebugLog.debug(TAG, "app not in session");
            callbackToUI(false, "", Reason.QUERY_LAUNCHER_ONEXCEPTION);
            return;
        }
        //清除版本号
        saveLauncherVersion("");
        queryLauncherControl = new QueryLauncherControl(new QueryLauncherControl.Callback() {
            @Override
            public void onQueryLauncherSuccess(QueryLauncherResponse quiryLaunchersp, QueryLauncherRequest request, String eventID) {
                DebugLog.info(TAG, "onQueryLauncherSuccess()");
                launcherLink = quiryLaunchersp.getLauncherLink();
                DebugLog.info(TAG, "launcherLink is " + OTTAnonymize.url(launcherLink));
                // With no link, the cached launcher file and its version are deleted, so the
                // default JSON is used instead.
                if (TextUtils.isEmpty(launcherLink)) {
                    DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38055").toString(), "LauncherLink is null，delete the cached json，use the default json");
                    FileUtil.deleteFile(LauncherService.getInstance().getSavedFilePath());
                    saveLauncherVersion("");
                    callbackToUI(false, launcherLink, Reason.PHM_LAUNCHER_LINK_NULL);
                } else {
                    String newLauncherLink;
                    // The session keeps only the link's directory: "a/b/Launcher.json" is stored
                    // as "a/b". A link that does not end in .json (in any case) is stored
                    // unchanged.
                    if (launcherLink.toLowerCase(Locale.getDefault()).endsWith(".json")) {
                        newLauncherLink = launcherLink.substring(0, launcherLink.lastIndexOf("/"));
                    } else {
                        newLauncherLink = launcherLink;
                    }

                    // The link is committed before the version check, so it is stored even when no
                    // download follows.
                    sessionService.getSession().setLauncherLink(newLauncherLink);
                    sessionService.commitSession();

                    String curVersion = quiryLaunchersp.getVersion();
                    DebugLog.debug(TAG, "curVersion" + curVersion + " lastResourceVersion:" + lastResourceVersion);
                    //版本不变,不用刷新
                    if (!needUpdate(quiryLaunchersp.getVersion(), lastResourceVersion)) {
                        callbackToUI(false, launcherLink, Reason.DOWNLOAD_VERSION_NOCHANGE);
                    } else {//版本有变化
                        // The startsWith("http") check also matches "https" links. A relative link
                        // gets getVSPHTTPSURL() in front of it. A directory link such as "/x" also
                        // gets "/Launcher.json" added, giving base + "/x/Launcher.json"; a link
                        // ending in .json only gets the prefix.
                        if (!launcherLink.startsWith("http")) {
                            if (!launcherLink.toLowerCase(Locale.getDefault()).endsWith(".json")) {
                                launcherLink = SessionService.getInstance().getSession().getVSPHTTPSURL() + launcherLink + "/Launcher.json";
                            } else {
                                launcherLink = SessionService.getInstance().getSession().getVSPHTTPSURL() + launcherLink;
                            }
                            DebugLog.debug("TAG", "LauncherLink after stitching is :" + OTTAnonymize.url(launcherLink));

                        }
                        //download dynamic resource
                        downloadDynamicResource(launcherLink, quiryLaunchersp);

                    }
                }
                // Runs after every branch above, including the empty-link and unchanged-version
                // cases.
                TopicService.getInstance().setGetTopicUrl(quiryLaunchersp.getGetTopicUrl());
            }

            @Override
            public void onQueryLauncherFail(ErrorMessage errorMessage, QueryLauncherResponse vsprsp, QueryLauncherRequest request, String eventID) {
                DebugLog.info(TAG, "onQueryLauncherFail()，delete the cached json，use the default json");
                // Same cache reset as the empty-link case. The ErrorMessage is turned into JSON
                // and added to the cause.
                FileUtil.deleteFile(LauncherService.getInstance().getSavedFilePath());
                saveLauncherVersion("");
                callbackToUI(false, launcherLink, Reason.QUERY_LAUNCHER_FAIL + JsonParse.toJsonString(errorMessage));
                TopicService.getInstance().setGetTopicUrl(vsprsp.getGetTopicUrl());
            }

            @Override
            public void onException(String eventId, Exception exception, BaseRequest request, String exceptionType) {
                DebugLog.debug(TAG, "onException()，delete the cached json，use the default json");
                FileUtil.deleteFile(LauncherService.getInstance().getSavedFilePath());
                saveLauncherVersion("");
                callbackToUI(false, launcherLink, Reason.QUERY_LAUNCHER_ONEXCEPTION);
                // No response is available here, so the topic URL is reset to empty.
                TopicService.getInstance().setGetTopicUrl("");
            }

            @Override
            public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest, MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {

            }
        });
        // The same value is later sent in the request and compared by needUpdate in the success
        // callback.
        lastResourceVersion = getLauncherVersion();
        QueryLauncherRequest queryLauncherRequest = new QueryLauncherRequest();
        // The version is sent only when one is stored; an empty or missing value leaves the
        // request field unset.
        if (!TextUtils.isEmpty(lastResourceVersion)) {
            queryLauncherRequest.setVersion(lastResourceVersion);
        }

        String deviceModel = "";
        if (DeviceInfo.isPad()) {
            deviceModel = "2";
        } else {
            deviceModel = "3";
        }
        queryLauncherRequest.setDeviceModel(deviceModel);
        queryLauncherRequest.setUserToken(SessionService.getInstance().getSession().getUserToken());
        // Results come back through the callback built above, not as a return value.
        queryLauncherControl.queryLauncher(queryLauncherRequest);
    }

    //need updated to Launcher
    private boolean needUpdate(String newVersion, String oldVersion) {
        // Returns true when the old version is empty and the new one is not, or when both are
        // non-null and differ. For example, ("5","") gives true, ("5","5") false, ("","5") true
        // and (null,"5") false. compareTo is only tested for inequality, so a lower server version
        // also triggers a download.
        if (TextUtils.isEmpty(oldVersion) && !TextUtils.isEmpty(newVersion)) {
            return true;
        } else if (newVersion != null && oldVersion != null && newVersion.compareTo(oldVersion) != 0) {
            return true;
        }
        return false;
    }

    //下载动态的资源
    private void downloadDynamicResource(final String dynamicLink, final QueryLauncherResponse quiryLaunchersp) {
        // Network and file work run on the thread pool in doInBackground. onPostExecute then hands
        // the result to the callback on the UI thread.
        new AsyncTask<Void, Void, LauncherDownLoadResult>() {
            // Temporary download target in the app's files directory; it is deleted right after it
            // is read.
            String downLoadFile = OTTSDK.getApplicationContext().getFilesDir() + File.separator + "downLoadedLauncher.json";

            @Override
            protected LauncherDownLoadResult doInBackground(Void... params) {
                DebugLog.info(TAG, "start to download dynamic resource. url = " + OTTAnonymize.url(dynamicLink));
                if (OTTVSP.isCheckHttps()) {
                    if (!dynamicLink.toLowerCase(Locale.getDefault()).startsWith("https://")) {
                        DebugLog.error(TAG, "the UI set check https,but the url not start with https");
                        return new LauncherDownLoadResult(false, dynamicLink, Reason.URL_ILLEGAL);
                    }
                }
                MsaHttpDownloadFile request = new MsaHttpDownloadFile();
                request.setURL(dynamicLink);
                request.setBody("");
                // A file is fetched with GET: a POST with this empty body is refused as incomplete.
                request.setMethod(MsaHttpRequest.Method.GET);
                request.setFilePath(downLoadFile);
                request.setVerifyCert(true);
                int result = MsaAccess.getInstance().downloadFile(request, new MsaHttp.ProcessListener() {
                    @Override
                    public void onProgress(String url, double progress, double total) {

                    }
                });
                DebugLog.info(TAG, "download result = " + result);
                // Only a result of 0 is treated as a finished download; any other code becomes
                // DOWNLOAD_FAIL.
                if (result == 0) {
                    DebugLog.info(TAG, "finish to download dynamic resource.");
                    String content = FileUtil.readFileByLines(downLoadFile);
                    // The temporary file is deleted before the content is checked, so it is
                    // removed whether or not the content is usable.
                    FileUtil.deleteFile(downLoadFile);
                    if (TextUtils.isEmpty(content)) {
                        DebugLog.error(TAG, "the content is empty");
                        return new LauncherDownLoadResult(false, launcherLink, Reason.DOWNLOAD_CONTENT_NULL);
                    }
                    DebugLog.info(TAG, "Success to parse dynamic resource to object, new version is " + quiryLaunchersp.getVersion(), "lastResourceVersion = " + lastResourceVersion);
                    // The content is saved only if it parses as a Launcher. The file then holds
                    // the raw downloaded text, not a re-serialized object.
                    Launcher dynamicRes = JsonParse.toObject(Launcher.class, content);
                    if (dynamicRes != null) {
                        //save content and version to local
                        FileUtil.saveContentToFile(LauncherService.getInstance().getSavedFilePath(), content);
                        // The version is written after the file, so it only moves forward when the
                        // content has parsed.
                        saveLauncherVersion(quiryLaunchersp.getVersion());
                        // On success, the message field carries the JSON text, which callbackToUI
                        // passes on as launcherContent.
                        return new LauncherDownLoadResult(true, dynamicLink, content);
                    } else {
                        //解析失败
                        DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38056").toString(), "Failed to parse dynamic resource to object");
                        return new LauncherDownLoadResult(false, dynamicLink, Reason.CONTENT_CONTENT_TO_JSON_FAIL);
                    }
                } else {
                    return new LauncherDownLoadResult(false, dynamicLink, Reason.DOWNLOAD_FAIL);
                }
            }

            @Override
            protected void onPostExecute(final LauncherDownLoadResult result) {
                super.onPostExecute(result);
                DebugLog.info(TAG, "Dynamic Resource download finish. result = " + result.getMessage());
                // result is always a new object from doInBackground, so reading its fields here
                // cannot hit null.
                callbackToUI(result.isSuccess(), result.getURL(), result.getMessage());
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * All results leave through this method. The flag picks the success or fail method, and
     * message becomes either the content or the cause.
     */
    private void callbackToUI(boolean isSuccess, String url, final String message) {
        DebugLog.debug(TAG, "callbackToUI()", "result = " + isSuccess, OTTAnonymize.url(url), message);
        if (this.callback == null) {
            DebugLog.error(TAG, "The call back of DynamicService init is null");
            return;
        }
        if (isSuccess) {
            //当前url 既做成功失败，返回了内容
            callback.onDynamicServiceSuccess(url, message);
        } else {
            callback.onDynamicServiceFail(url, message);
        }
    }

    /**
     * An empty string stands for no version; needUpdate treats it the same as null.
     */
    private void saveLauncherVersion(String version) {
        DebugLog.info(TAG, "saveLauncherVersion = " + version);
        ottSharedPreference.putString(LAUNCHER_JSON_VERSION, version);

    }

    private String getLauncherVersion() {
        // Returns null when no version has ever been stored.
        return ottSharedPreference.getString(LAUNCHER_JSON_VERSION, null);
    }

}
