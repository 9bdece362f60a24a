/*
 * Subscribes the user to a product through the VSP SubscribeProduct interface asynchronously,
 * reporting to a caller-supplied Callback. subscribeProduct resolves the address and
 * doSubscribeProduct sends the request, returning the task id before any reply. On completion the
 * exchange is reported to SQM, exceptions go to onException, and otherwise the return code picks
 * success or fail. On success the request's correlator is first stored as the current session's
 * password. After the listener has run, an application-wide broadcast is sent for success and for
 * one specific failure code, so other components learn of the subscription without holding this
 * callback.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.model.vsp.response.SubscribeProductResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * This class is used to subscribe a product.
 */
public class SubscribeProductControl extends BaseControl {
    /**
     * Listener set once in the constructor; it receives every outcome of requests sent by this
     * instance.
     */
    private Callback callback;

    public interface Callback extends BaseCallback {
        void onSubscribeProductSuccess(SubscribeProductResponse rsp, SubscribeProductRequest req, String url);

        void onSubscribeProductFail(ErrorMessage error, SubscribeProductResponse rsp, SubscribeProductRequest req,
                String url);
    }

    public static final String EXCEPTION_ID = SubscribeProductControl.class.getName();
    private static final String TAG = "SubscribeProductControl";

    public SubscribeProductControl(final Callback callback) {
        this.callback = callback;
    }

    public static final String PATH = "/VSP/V3/SubscribeProduct";

    /**
     * Keep-alive is left as getMsaAccessRequest configured it.
     */
    private String doSubscribeProduct(final String url, final SubscribeProductRequest request) {

        MsaAccessRequest req = getMsaAccessRequest();
        req.setURL(url);
        req.setBodyObject(request);
        req.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse rsp = getMsaAccessResponse(SubscribeProductResponse.class);
        MsaAccessAsyncTask.Callback asyncCallback = new MsaAccessAsyncTask.Callback<SubscribeProductRequest, SubscribeProductResponse>() {

            @Override
            public void onComplete(final String taskId, final MsaAccessRequest<SubscribeProductRequest> accessRequest,
                    final MsaAccessResponse<SubscribeProductResponse> response) {

                DebugLog.debug(SubscribeProductControl.TAG, "onComplete()");
                SubscribeProductControl.this.callback.onSQMReport(accessRequest, response);

                // Returning here also skips the broadcast below, so an exception never produces a
                // subscription notification.
                Exception e = checkException(taskId, accessRequest, response);
                if (e != null) {
                    SubscribeProductControl.this.callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                SubscribeProductResponse responseBody = response.getBodyObject();
                if (responseBody.returnCodeIsSuccess()) {
                    DebugLog.info(SubscribeProductControl.TAG, "doSubscribeProduct succeeded");
                    // The session password is overwritten with the correlator before the listener
                    // is told, so onSubscribeProductSuccess already sees the updated session.
                    SessionService.getInstance().getSession().setPassword(request.getCorrelator());
                    SubscribeProductControl.this.callback.onSubscribeProductSuccess(responseBody, request,
                            taskId);
                }
                else {
                    // The error is looked up by "VSP", the interface name parsed from the URL
                    // captured by this call, and the return code.
                    SubscribeProductControl.this.callback.onSubscribeProductFail(ErrorCode.findError("VSP",
                            URLFormat.interfaceName(url), responseBody.getReturnCode()),
                            responseBody, request, taskId);
                }

                // Checked again after the listener has run, so the broadcast always follows the
                // callback. The code "155020007" took the fail branch above yet still triggers the
                // broadcast: such a reply yields onSubscribeProductFail and then the notification.
                if (responseBody.returnCodeIsSuccess() || ("155020007".equals(responseBody.getReturnCode()))) {

                    DebugLog.info(SubscribeProductControl.TAG, "[NOTIFICATION]_SEND",
                            "intent action = com.huawei.ott.user.action.subscribe.product");
                    // The intent carries the task id, the original request and the response body,
                    // sent through the application context from OTTSDK.
                    sendBroadcast(OTTSDK.getApplicationContext(), "com.huawei.ott.user.action.subscribe.product",
                            taskId, request, responseBody);
                }
            }

        };

        MsaAccessAsyncTask<SubscribeProductRequest, SubscribeProductResponse> asyncTask = new MsaAccessAsyncTask<SubscribeProductRequest, SubscribeProductResponse>();
        String taskId = asyncTask.sendRequest(req, rsp, asyncCallback);
        return taskId;
    }

    /**
     * Despite its name, rsp is the outgoing request.
     */
    public String subscribeProduct(final SubscribeProductRequest rsp) {
        return doSubscribeProduct(getURL(PATH), rsp);
    }

}
