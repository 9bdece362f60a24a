/*
 * Cancels a recording task by ID through the VSP path /VSP/V3/CancelPVRByID and delivers the
 * outcome to a Callback supplied at construction. cancelPVRById resolves the full URL from PATH
 * and calls doCancelPVRById, which builds the access request and a typed response holder and sends
 * them through MsaAccessAsyncTask. When the exchange completes, the handler sends the SQM report,
 * then goes to onException, to onCancelPVRByIDFail, or to onCancelPVRByIDSuccess followed by a
 * broadcast of the cancel.pvr.single.taskid action. The callback field is the only state shared
 * between requests.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.CancelPVRByIdRequest;
import com.huawei.ott.model.gw.response.CancelPVRByIdResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class CancelPVRByIdssControl extends BaseControl {
    /**
     * Relative path. getURL turns it into the full address each time cancelPVRById runs.
     */
    public static final String PATH = "/VSP/V3/CancelPVRByID";
    /**
     * Sent as the first argument of onException, naming this control by its fully qualified class
     * name.
     */
    public static final String EXCEPTION_ID = CancelPVRByIdssControl.class.getName();
    private static final String TAG = CancelPVRByIdssControl.class.getSimpleName();
    /**
     * Held for the object's lifetime and called from every completion handler. It must be non-null
     * before the first response arrives.
     */
    private Callback callback;

    public CancelPVRByIdssControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request is declared final so the anonymous handler can capture it and return it in each
     * callback.
     */
    private String doCancelPVRById(String url, final CancelPVRByIdRequest request) {
        final MsaAccessRequest<CancelPVRByIdRequest> msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate checking takes the OTTVSP.isVerity() value as it stands when this request is
        // built.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<CancelPVRByIdResponse> msaAccessResponse = getMsaAccessResponse(CancelPVRByIdResponse.class);
        MsaAccessAsyncTask.Callback<CancelPVRByIdRequest, CancelPVRByIdResponse> asyncCallback = new MsaAccessAsyncTask.Callback<CancelPVRByIdRequest, CancelPVRByIdResponse>() {
            @Override
            public void onComplete(String requestID, MsaAccessRequest<CancelPVRByIdRequest> msaAccessRequest,
                    MsaAccessResponse<CancelPVRByIdResponse> msaAccessResponse) {
                DebugLog.debug(TAG, "onComplete()");
                // The SQM report is sent before the exception check, so it is made whether or not
                // the exchange failed.
                callback.onSQMReport(msaAccessRequest, msaAccessResponse);
                Exception exception = checkException(requestID, msaAccessRequest, msaAccessResponse);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, requestID);
                    return;
                }

                CancelPVRByIdResponse vspCancelPVRByIdResponse = msaAccessResponse.getBodyObject();
                // The request URL is attached before the return-code branch, so success and
                // failure listeners both receive it.
                vspCancelPVRByIdResponse.setRequestURL(msaAccessRequest.getURL());

                if (vspCancelPVRByIdResponse.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    // The callback method names spell ID in capitals while the public method uses
                    // Id. Implementations must match the interface spelling exactly.
                    callback.onCancelPVRByIDSuccess(vspCancelPVRByIdResponse, request, requestID);

                    DebugLog.info(TAG, "[NOTIFICATION]_SEND",
                            "intent action = com.huawei.ott.user.action.cancel.pvr.single.taskid");
                    // The broadcast runs only after onCancelPVRByIDSuccess returns normally. If
                    // that listener throws, no broadcast is sent.
                    sendBroadcast(OTTSDK.getApplicationContext(),
                            "com.huawei.ott.user.action.cancel.pvr.single.taskid", requestID, request,
                            vspCancelPVRByIdResponse);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The error message is found from "VSP", the interface name parsed from the
                    // request URL, and the return code in the response body.
                    ErrorMessage vspErrorMessage = ErrorCode.findError("VSP", URLFormat.interfaceName(
                            msaAccessRequest.getURL()), vspCancelPVRByIdResponse.getReturnCode());
                    callback.onCancelPVRByIDFail(vspErrorMessage, vspCancelPVRByIdResponse, request, requestID);
                }
            }
        };

        MsaAccessAsyncTask<CancelPVRByIdRequest, CancelPVRByIdResponse> asyncTask = new MsaAccessAsyncTask<CancelPVRByIdRequest, CancelPVRByIdResponse>();
        // Hands back the string returned by sendRequest without blocking. The outcome is delivered
        // later through the callback.
        return asyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * 向VSP平台发送删除录制任务请求。
     * 
     * @param request 删除录制任务请求
     * @return 请求id
     */
    public String cancelPVRById(CancelPVRByIdRequest request) {
        return doCancelPVRById(this.getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {

        void onCancelPVRByIDSuccess(CancelPVRByIdResponse vspCancelPVRByIdResponse, CancelPVRByIdRequest request,
                String requestID);

        void onCancelPVRByIDFail(ErrorMessage vspErrorMessage, CancelPVRByIdResponse vspCancelPVRByIdResponse,
                CancelPVRByIdRequest request, String requestID);
    }
}
