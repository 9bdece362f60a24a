/*
 * Builds the authenticate call on the shared access layer, sends it on a background task and hands
 * the outcome to exactly one of three callback methods: onException when checkException reports a
 * problem, onAuthenticateFail when the server's return code is not success, and
 * onAuthenticateSuccess otherwise. Before success is reported, the device id from the answer and
 * the JSESSIONID cookie held for the request address are copied into the app's Session. Each
 * completed call first goes to onSQMReport and has cancelTask called for its id, whatever its
 * result.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpClient;
import com.huawei.ott.vsp.OTTVSP;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Signs the subscriber in (after Login): sends the account, password and device and gets the profiles, the device list and the session data back.
 */
public class AuthenticateControl extends BaseControl {
    /**
     * The fully qualified class name, handed to onException so the receiver can tell which control
     * raised the exception.
     */
    public static final String EXCEPTION_ID = AuthenticateControl.class.getName();

    /**
     * Relative path; authenticate resolves it to the full address through getURL.
     */
    public static final String PATH = "/VSP/V3/Authenticate";

    private static final String TAG = AuthenticateControl.class.getSimpleName();

    /**
     * Set once by the constructor and called in onComplete without a null check, so it must not be
     * null.
     */
    private Callback callback;

    /**
     * This callback returns the result.
     */
    public interface Callback extends BaseCallback {
        void onAuthenticateSuccess(AuthenticateResponse response, AuthenticateRequest request, String taskId);

        void onAuthenticateFail(ErrorMessage error, AuthenticateResponse response, AuthenticateRequest request, String taskId);
    }

    public AuthenticateControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sends the request asynchronously and returns its task id; the result comes back through
     * callback.
     */
    public String authenticate(final AuthenticateRequest request) {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(getURL(PATH));
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // Typing the response with AuthenticateResponse makes the body come back as that class for
        // getBodyObject.
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(AuthenticateResponse.class);

        MsaAccessAsyncTask.Callback<AuthenticateRequest, AuthenticateResponse> asyncCallback =
                new MsaAccessAsyncTask.Callback<AuthenticateRequest, AuthenticateResponse>() {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<AuthenticateRequest> accessRequest,
                    MsaAccessResponse<AuthenticateResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(accessRequest, response);
                // Called before the result is examined, so the task is released on the exception,
                // fail and success paths alike.
                cancelTask(taskId);

                Exception exception = checkException(taskId, accessRequest, response);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                AuthenticateResponse responseBody = response.getBodyObject();
                // The answer records the address that produced it, mirroring requestURL on
                // BaseRequest.
                responseBody.setRequestURL(accessRequest.getURL());
                if (responseBody.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    // The session keeps the device id and the session cookie of this answer: voice,
                    // DRM and the player send them on connections of their own.
                    Session session = SessionService.getInstance().getSession();
                    session.setDeviceId(responseBody.getDeviceId());
                    // The cookie is read from the HTTP client's cookie jar for the request
                    // address, not from the response headers; when several JSESSIONID cookies
                    // match, the last one read wins, and when none matches the session keeps its
                    // earlier ids.
                    for (Cookie cookie : MsaHttpClient.getInstance().getOkHttpClient().cookieJar()
                            .loadForRequest(HttpUrl.get(accessRequest.getURL()))) {
                        if ("JSESSIONID".equals(cookie.name())) {
                            session.setJSessionId(cookie.value());
                            // Both session fields take the same cookie value.
                            session.setSessionId(cookie.value());
                        }
                    }
                    callback.onAuthenticateSuccess(responseBody, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The error is looked up by platform "VSP", the interface name taken from the
                    // URL, and the server's return code.
                    ErrorMessage error = ErrorCode.findError("VSP",
                            URLFormat.interfaceName(accessRequest.getURL()), responseBody.getReturnCode());
                    callback.onAuthenticateFail(error, responseBody, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<AuthenticateRequest, AuthenticateResponse> task = new MsaAccessAsyncTask<AuthenticateRequest, AuthenticateResponse>();
        String taskId = task.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // Registered after sending; this same id reaches every callback method as taskId.
        registerTask(taskId);
        return taskId;
    }

    /**
     * Like LoginControl, returns false: the login screens report network errors themselves.
     */
    @Override
    public boolean needNotification() {
        return false;
    }
}
