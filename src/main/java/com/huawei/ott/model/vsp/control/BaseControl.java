/*
 * Maps each remote call's result onto one exception, or none, and sends app-local broadcasts for
 * network faults and results. Subclasses build the request and response wrappers here, target the
 * URL from getURL, and in their completion callback pass the outcome to checkException.
 * checkException picks an exception by HTTP status and body, then always hands it to
 * handleException, which logs it and may broadcast it. Task ids go into taskIdList through
 * registerTask and leave it through cancelTask or cancelAllTask, which also drop them from the
 * shared MsaAccessAsyncTaskManage. Query parameters collect in urlParamMap and are added to every
 * URL built afterwards.
 */
package com.huawei.ott.model.vsp.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ResultResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTaskManage;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.vsp.OTTVSP;
import com.huawei.ott.vsp.exception.HuaweiClientException;
import com.huawei.ott.vsp.exception.NetworkException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The type Base control.
 *
 * @param <Req>  the type parameter
 * @param <Resp> the type parameter
 */
public class BaseControl<Req, Resp> {

    private static final String TAG = BaseControl.class.getSimpleName();
    public static final String SID = "SID";
    public static final String DID = "DID";
    public static final String DEVICE = "DEVICE";
    /**
     * Defaults to true; in this class it is only stored by the setter and returned by the getter.
     */
    private boolean useChannelDetailCache = true;

    /**
     * Starts as ASYN, and nothing in this class changes it. sendBroadcast compares it by int
     * value, so OFF (-1) matches neither branch and nothing is sent.
     */
    private int broadcastMode = BroadcastMode.ASYN.getValue();

    /**
     * The url parameter map.
     */
    protected Map<String, String> urlParamMap = new HashMap<String, String>();

    /**
     * The registered task id list.
     */
    protected List<String> taskIdList = new ArrayList<String>();

    /**
     * Each mode carries an int so it can be compared against the broadcastMode field.
     */
    public static enum BroadcastMode {
        OFF(-1), SYN(0), ASYN(1);

        private final int value;

        BroadcastMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The interface Base callback.
     */
    public interface BaseCallback {

        /**
         * On exception.
         *
         * @param exceptionId the exception id
         * @param e           the e
         * @param request     the request
         * @param taskId      the task id
         */
        public void onException(String exceptionId, Exception e, BaseRequest request, String taskId);

        /**
         * On sqm report.
         *
         * @param accessRequest  the access request
         * @param accessResponse the access response
         */
        public void onSQMReport(MsaAccessRequest<? extends BaseRequest> accessRequest,
                                MsaAccessResponse<? extends BaseResponse> accessResponse);
    }

    /**
     * Add url param.
     *
     * @param paramName  the param name
     * @param paramValue the param value
     */
    public void addUrlParam(String paramName, String paramValue) {
        // A repeated name overwrites the earlier value. Entries are never removed here, so they
        // appear in every later getURL result.
        urlParamMap.put(paramName, paramValue);
    }

    /**
     * Cancel all tasks.
     */
    public void cancelAllTask() {
        DebugLog.error(TAG, "cancelAllTask()");
        // Asks the shared manager to remove each registered id, then clears the list so a second
        // call does nothing.
        if (taskIdList != null && !taskIdList.isEmpty()) {
            for (String tastId : taskIdList) {
                MsaAccessAsyncTaskManage.getInstance().removeTask(tastId);
            }
            taskIdList.clear();
        }
    }

    /**
     * Cancel task.
     *
     * @param taskId the task id
     */
    public void cancelTask(String taskId) {
        DebugLog.error(TAG, getClass().getSimpleName(), "cancelTask, taskId = " + taskId);
        if (taskIdList != null) {
            // List.remove drops only the first matching entry, so an id registered twice stays
            // listed once. The manager is told to remove it either way.
            taskIdList.remove(taskId);
        }
        MsaAccessAsyncTaskManage.getInstance().removeTask(taskId);
    }

    /**
     * Check exception.
     *
     * @param taskId   the task id
     * @param request  the request
     * @param response the response
     * @return the exception
     */
    protected Exception checkException(String taskId, MsaAccessRequest request, MsaAccessResponse response) {

        // Returns null only for HTTP 200 with a non-empty, deserialized body whose return code is
        // not one of the two codes checked below. Every non-null result has already been passed to
        // handleException, so callers only report it.
        Exception exception = null;
        if (response == null) {
            exception = new HuaweiClientException("H803").setTaskId(taskId);
            handleException(exception);
        } else {
            int httpCode = response.getStatus();
            String bodyString = response.getBody();
            DebugLog.info(TAG, "[VSP_HTTP]", "Response: TASKID=" + taskId, request.getURL(), "httpCode is "
                    + httpCode, "" + response.getDataSource());
            if (HttpURLConnection.HTTP_OK == httpCode) {
                boolean isMemoryError = false;
                // Bodies of 2^30 characters or more are rejected
                if (!TextUtils.isEmpty(bodyString) && bodyString.length() >> 30 > 0) {
                    isMemoryError = true;
                }

                // An empty body, an oversized body, or a body the response wrapper could not turn
                // into an object all give client exception H801.
                if (TextUtils.isEmpty(bodyString) || isMemoryError || response.getBodyObject() == null) {
                    DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "H801").toString());
                    exception = new HuaweiClientException("H801").setTaskId(taskId).setRequestURL(request.getURL())
                            .setErrorMessage(
                                    JsonParse.toJsonString(ErrorCode.findError("MSA", "MSA", "H801")));
                    handleException(exception);
                } else if (!"125023001".equals(((ResultResponse) response.getBodyObject()).getReturnCode())
                        && !"125023007".equals(((ResultResponse) response.getBodyObject()).getReturnCode())) {
                } else {
                    // Reached only for the two listed return codes. The exception code stays H801
                    // but carries the H700 error entry as its message. Any other return code
                    // leaves exception null, so the caller decides between success and failure
                    // itself.
                    exception = new HuaweiClientException("H801").setTaskId(taskId).setRequestURL(request.getURL())
                            .setErrorMessage(
                                    JsonParse.toJsonString(ErrorCode.findError("MSA", "MSA", "H700")));
                    handleException(exception);
                }
            } else if (isHuaweiClientException(httpCode)) {
                // The client error code depends on the status. For example, 504 gives "1000000",
                // while the status 1000000 itself gives "38079".
                String errorCodeStr = "1000000";

                if (("" + httpCode).equals("1000000")) {
                    errorCodeStr = "38079";
                }

                DebugLog.info(TAG, "[VSP_HTTP]", "[ERROR_CODE]", "TaskId = " + taskId
                                + ErrorCode.getCodeDescription(errorCodeStr) + "requestPath = " + request.getURL(),
                        ErrorCode.findError("MSA", "MSA", httpCode + "").toString(),
                        ErrorCode.findError("MSA", "MSA", "H702").toString());
                exception = new HuaweiClientException(errorCodeStr).setTaskId(taskId).setRequestURL(request.getURL())
                        .setErrorMessage(
                                JsonParse.toJsonString(ErrorCode.findError("MSA", "MSA", errorCodeStr)));
                handleException(exception);
            } else if (ErrorCode.isSSLCode(httpCode + "")) {
                // For statuses that ErrorCode.isSSLCode accepts, a NetworkException H902 is built,
                // and handleException always broadcasts that code.
                DebugLog.error(TAG, "[VSP_HTTP]", "[ERROR_CODE]", "TaskId=" + taskId,
                        ErrorCode.getCodeDescription("" + response.getStatus()), "H902",
                        ErrorCode.findError("MSA", "MSA", httpCode + "").toString(),
                        ErrorCode.findError("MSA", "MSA", "H902").toString());
                exception = new NetworkException("H902").setTaskId(taskId).setRequestURL(request.getURL()).setErrorMessage(
                        JsonParse.toJsonString(ErrorCode.findError("MSA", "MSA", "H902")));
                handleException(exception);
            } else {
                DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "H901").toString(), ErrorCode
                        .findError("MSA", "MSA", "26752").toString(), ErrorCode.findError(
                        "MSA", "MSA", httpCode + "").toString(), "throw NetworkException()",
                        "H901", ErrorCode.getCodeDescription(httpCode + ""));
                // Every status not handled above becomes NetworkException H901, which is broadcast
                // only when needNotification returns true.
                exception = new NetworkException("H901").setTaskId(taskId).setRequestURL(request.getURL())
                        .setErrorMessage(
                                JsonParse.toJsonString(ErrorCode.findError("MSA", "MSA", "H901")));
                handleException(exception);
            }
        }

        return exception;
    }

    /**
     * Gets msa access request.
     *
     * @return the msa access request
     */
    public MsaAccessRequest<Req> getMsaAccessRequest() {
        // Anonymous wrapper that turns the body into JSON via JsonParse and logs the anonymized
        // target URL while it serializes.
        return new MsaAccessRequest<Req>() {
            @Override
            public String serializeBodyObject(Req bodyObject) {
                String bodyJson = JsonParse.toJsonString(bodyObject);
                Log.d("REQUEST_URL", OTTAnonymize.url(getURL()));
                return bodyJson;
            }
        };
    }

    /**
     * Gets msa access response.
     *
     * @param clz the clz
     * @return the msa access response
     */
    public MsaAccessResponse<Resp> getMsaAccessResponse(final Class<Resp> clz) {
        // The class token is captured so the response body can be deserialized into Resp without
        // knowing the concrete type at runtime.
        return new MsaAccessResponse<Resp>() {
            @Override
            public Resp deserializeBodyObject(String body) {
                return JsonParse.toObject(clz, body);
            }
        };
    }

    /**
     * Gets url.
     *
     * @param path the path
     * @return the url
     */
    public String getURL(String path) {
        // A null or empty path gives the bare EPG base URL with no query string, even if
        // parameters are set.
        if (TextUtils.isEmpty(path)) {
            return OTTVSP.getEpgURL();
        }

        if (urlParamMap.isEmpty()) {
            return OTTVSP.getEpgURL() + path;
        }

        // Example: base + "/p" with map {a="1 2"} builds "base/p?a=1+2&". The last character is
        // then dropped, giving "base/p?a=1+2". Only values are URL-encoded, keys are not, and
        // HashMap iteration decides the parameter order.
        String url = OTTVSP.getEpgURL() + path;
        try {
            Set<Map.Entry<String, String>> entrySet = urlParamMap.entrySet();
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : entrySet) {
                builder.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
                builder.append("&");
            }

            if (!TextUtils.isEmpty(builder)) {
                url += "?" + builder.toString();
            }
        } catch (UnsupportedEncodingException e) {
            DebugLog.error(TAG, e);
        }

        // Drops the trailing "&" appended after the final parameter.
        return url.substring(0, url.length() - 1);
    }

    /**
     * Gets url param map.
     *
     * @return the url param map
     */
    public Map<String, String> getUrlParamMap() {
        // Returns the live map, so changes made by callers show up in later getURL calls.
        return urlParamMap;
    }

    /**
     * Handle exception.
     *
     * @param exception the exception
     * @throws RuntimeException the runtime exception
     */
    protected void handleException(Exception exception) throws RuntimeException {

        DebugLog.error(TAG, exception);

        if (exception instanceof NetworkException) {
            DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=" + ((NetworkException) exception).getExceptionCode()
            );
            // An SSL failure (H902) is broadcast regardless of needNotification. Other network
            // codes depend on it.
            if (((NetworkException) exception).getExceptionCode().equals("H902")) {
                DebugLog.info(TAG, "https ssl exception");
                DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=" + ((NetworkException) exception)
                        .getExceptionCode());
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(
                        ((NetworkException) exception).getBroadCastIntent((NetworkException) exception));
            } else if (needNotification()) {
                // The broadcast intent comes from the exception itself through getBroadCastIntent.
                DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=" + ((NetworkException) exception)
                        .getExceptionCode());
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(
                        ((NetworkException) exception).getBroadCastIntent((NetworkException) exception));
            }
            DebugLog.info(TAG, "network exception");
        } else {
            // Non-network exceptions are never broadcast. One caused by InterruptedException also
            // skips the "other exception" log line.
            if (exception.getCause() instanceof InterruptedException) {
            } else {
                DebugLog.info(TAG, "other exception");
            }
        }
    }

    /**
     * Is huawei client exception boolean.
     *
     * @param httpCode the http code
     * @return the boolean
     */
    protected boolean isHuaweiClientException(int httpCode) {
        // 超时 返回 504
        String errorCode = httpCode + "";
        // Returns true only for statuses 504, 509, 501, 503 and the non-HTTP value 1000000.
        // checkException turns these into HuaweiClientException rather than NetworkException.
        if ("504".equals(errorCode)) {
            return true;
        } else if ("509".equals(errorCode)) {
            return true;
        } else if ("501".equals(errorCode)) {
            return true;
        } else if ("503".equals(errorCode)) {
            return true;
        } else if ("1000000".equals(errorCode)) {
            return true;
        }

        return false;
    }

    /**
     * Is use channel detail cache boolean.
     *
     * @return the boolean
     */
    public boolean isUseChannelDetailCache() {
        return useChannelDetailCache;
    }

    /**
     * Returns true here, so every network exception is broadcast. A subclass can override it to
     * keep codes other than H902 quiet.
     */
    public boolean needNotification() {
        return true;
    }

    /**
     * Register task.
     *
     * @param taskId the task id
     */
    protected void registerTask(String taskId) {
        // Recording the id lets cancelAllTask cancel it later. Nothing here checks for duplicates.
        DebugLog.error(TAG, getClass().getSimpleName(), "registerTask, taskId = " + taskId);
        if (taskIdList != null) {
            taskIdList.add(taskId);
        }
    }

    protected void sendBroadcast(Context context, String action, String taskId, BaseRequest request,
                                 ResultResponse response) {
        // ASYN builds the intent off the calling thread. A fresh single-thread executor is made
        // per call, and shutdown right after submit still lets the queued runnable finish before
        // the thread ends.
        if (BroadcastMode.ASYN.getValue() == broadcastMode) {
            ExecutorService singleExecutorService = Executors.newSingleThreadExecutor();
            BroadcastRunnable broadcastRunnable = new BroadcastRunnable();
            broadcastRunnable.context = context;
            broadcastRunnable.action = action;
            broadcastRunnable.taskId = taskId;
            broadcastRunnable.request = request;
            broadcastRunnable.response = response;
            singleExecutorService.submit(broadcastRunnable);
            singleExecutorService.shutdown();
        } else if (BroadcastMode.SYN.getValue() == broadcastMode) {
            // SYN builds and sends the same intent on the caller's thread.
            Intent broadcastIntent = new Intent(action);
            // The request and response JSON are passed through OTTMemorySecurity.encrypt. The
            // extends-param map and the task id are put in as plain strings.
            broadcastIntent.putExtra("user.action.request", OTTMemorySecurity.encrypt(JsonParse
                    .toJsonString(request)));
            broadcastIntent.putExtra("user.action.request.extendsParam", JsonParse
                    .toJsonString(request.getExtendsParamMap()));
            broadcastIntent.putExtra("user.action.task.id", taskId);
            broadcastIntent.putExtra("user.action.response", OTTMemorySecurity.encrypt(JsonParse
                    .toJsonString(response)));
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Sets use channel detail cache.
     *
     * @param useChannelDetailCache the use channel detail cache
     */
    public void setUseChannelDetailCache(boolean useChannelDetailCache) {
        this.useChannelDetailCache = useChannelDetailCache;
    }

    /**
     * Holder whose package-visible fields sendBroadcast fills before submitting it. run then
     * builds the intent the same way as the SYN path.
     */
    private static class BroadcastRunnable implements Runnable {

        Context context;
        String action;
        BaseRequest request;
        ResultResponse response;
        String taskId;

        @Override
        public void run() {
            Intent broadcastIntent = new Intent(action);
            broadcastIntent.putExtra("user.action.request", OTTMemorySecurity.encrypt(JsonParse
                    .toJsonString(request)));
            broadcastIntent.putExtra("user.action.response", OTTMemorySecurity.encrypt(JsonParse
                    .toJsonString(response)));
            broadcastIntent.putExtra("user.action.request.extendsParam", JsonParse
                    .toJsonString(request.getExtendsParamMap()));
            broadcastIntent.putExtra("user.action.task.id", taskId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }

    }
}
