/*
 * Asks the VSP server to push a message by tag on a background task and reports the outcome
 * through the Callback given to the constructor. pushMsgByTag resolves the endpoint from PATH and
 * calls doPushMsgByTag. That method builds the access request, starts an MsaAccessAsyncTask and
 * returns the String from sendRequest without waiting. On completion, onComplete reports
 * service-quality data, checks for an exception, records the request URL on the response and then
 * calls onPushMsgByTagSuccess or onPushMsgByTagFail. Each branch is traced with a debug log line.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.PushMsgByTagRequest;
import com.huawei.ott.model.vsp.response.PushMsgByTagResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * Push message by tag
 */
public class PushMsgByTagControl extends BaseControl {

    /**
     * Simple class name used as the log tag for the debug traces in onComplete.
     */
    private static final String TAG = PushMsgByTagControl.class.getSimpleName();

    /**
     * Fully qualified class name that is passed to onException as the error source.
     */
    public static final String EXCEPTION_ID = PushMsgByTagControl.class.getName();

    public static final String PATH = "/VSP/V3/PushMsgByTag";

    private Callback callback;

    public PushMsgByTagControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request parameter is final so that the anonymous completion callback can return it to
     * the Callback in every outcome.
     */
    private String doPushMsgByTag(String url, final PushMsgByTagRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(getURL(PATH));
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        // Typing the holder with PushMsgByTagResponse.class lets getBodyObject yield that type.
        MsaAccessResponse<PushMsgByTagResponse> msaAccessResponse = getMsaAccessResponse(PushMsgByTagResponse.class);
        MsaAccessAsyncTask.Callback<PushMsgByTagRequest, PushMsgByTagResponse> asyncCallback =
                new MsaAccessAsyncTask.Callback<PushMsgByTagRequest, PushMsgByTagResponse>() {
                    @Override
                    public void onComplete(String URL,
                            MsaAccessRequest<PushMsgByTagRequest> accessRequest,
                            MsaAccessResponse<PushMsgByTagResponse> response) {
                        DebugLog.debug(TAG, "onComplete()");
                        // The SQM report comes before the exception check, so it runs on every
                        // completion.
                        callback.onSQMReport(accessRequest, response);
                        PushMsgByTagResponse pushMsgByTagResponse = response.getBodyObject();

                        // A non-null exception is logged and passed to onException, and the method
                        // returns before the response is touched.
                        Exception executeException = checkException(URL, accessRequest, response);
                        if (executeException != null) {
                            DebugLog.debug(TAG, "exception()");
                            callback.onException(EXCEPTION_ID, executeException, request, URL);
                            return;
                        }
                        // The response gets the URL it was sent to before either the success or
                        // the fail method sees it, so both receive a response carrying that URL.
                        pushMsgByTagResponse.setRequestURL(accessRequest.getURL());

                        if (pushMsgByTagResponse.returnCodeIsSuccess()) {
                            DebugLog.debug(TAG, "returnCodeIsSuccess()");

                            callback.onPushMsgByTagSuccess(pushMsgByTagResponse,
                                    request, URL);
                        } else {
                            DebugLog.debug(TAG, "Fail()");
                            // The error lookup uses the "VSP" domain with the interface id and
                            // return code from the response body.
                            ErrorMessage errMessage = ErrorCode.findError("VSP",
                                    pushMsgByTagResponse.getInterfaceId(),
                                    pushMsgByTagResponse.getReturnCode());
                            callback.onPushMsgByTagFail(errMessage, pushMsgByTagResponse,
                                    request, URL);
                        }
                    }
                };

        MsaAccessAsyncTask<PushMsgByTagRequest, PushMsgByTagResponse> accessAsyncTask =
                new MsaAccessAsyncTask<PushMsgByTagRequest, PushMsgByTagResponse>();
        return accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * Push message by tag
     */
    public String pushMsgByTag(PushMsgByTagRequest request) {
        // The request is passed on as given, with no page name set.
        return doPushMsgByTag(getURL(PATH), request);
    }

    /**
     * onSQMReport and onException, which onComplete also calls, are inherited from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        void onPushMsgByTagSuccess(PushMsgByTagResponse response, PushMsgByTagRequest request,
                String URL);

        void onPushMsgByTagFail(ErrorMessage errMessage, PushMsgByTagResponse response,
                PushMsgByTagRequest request, String URL);
    }
}
