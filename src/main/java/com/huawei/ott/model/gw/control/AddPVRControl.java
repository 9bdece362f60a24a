/*
 * Sends a request to add a single PVR recording to the VSP path /VSP/V3/AddPVR and reports the
 * outcome to a Callback given at construction. addPVR builds the full URL from PATH and passes it
 * to doAddPVR, which fills an access request, prepares a typed response holder and hands both to
 * MsaAccessAsyncTask with a completion handler. On completion the handler reports SQM data, then
 * goes to onException, to onAddPVRFail, or to onAddPVRSuccess followed by a create.pvr.single
 * broadcast. The one callback serves every request sent through an instance.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.AddPVRRequest;
import com.huawei.ott.model.gw.response.AddPVRResponse;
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

public class AddPVRControl extends BaseControl {
    /**
     * Relative path. addPVR resolves it with getURL on every call, so each request is built from
     * it afresh.
     */
    public static final String PATH = "/VSP/V3/AddPVR";
    /**
     * Passed as the first argument of onException, naming this control by its fully qualified
     * class name.
     */
    public static final String EXCEPTION_ID = AddPVRControl.class.getName();
    private static final String TAG = AddPVRControl.class.getSimpleName();
    /**
     * Assigned once in the constructor and used on every completion. A null callback would throw
     * NullPointerException when the first response arrives.
     */
    private Callback callback;

    public AddPVRControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request is final because the anonymous completion handler captures it and hands it back
     * in each callback.
     */
    private String doAddPVR(String url, final AddPVRRequest request) {
        final MsaAccessRequest<AddPVRRequest> msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate checking follows the OTTVSP.isVerity() flag as it reads when each request is
        // built.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse<AddPVRResponse> msaAccessResponse = getMsaAccessResponse(AddPVRResponse.class);
        MsaAccessAsyncTask.Callback<AddPVRRequest, AddPVRResponse> asyncCallback = new MsaAccessAsyncTask.Callback<AddPVRRequest, AddPVRResponse>() {
            @Override
            public void onComplete(String requestID, MsaAccessRequest<AddPVRRequest> msaAccessRequest,
                    MsaAccessResponse<AddPVRResponse> msaAccessResponse) {
                DebugLog.debug(TAG, "onComplete()");
                // The SQM report comes before the exception check, so it is made for failed
                // exchanges as well as successful ones.
                callback.onSQMReport(msaAccessRequest, msaAccessResponse);

                Exception exception = checkException(requestID, msaAccessRequest, msaAccessResponse);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, requestID);
                    return;
                }

                AddPVRResponse vspAddPVRResponse = msaAccessResponse.getBodyObject();
                // The URL is set on the response before branching, so the success and failure
                // callbacks both receive a response that carries it.
                vspAddPVRResponse.setRequestURL(msaAccessRequest.getURL());

                if (vspAddPVRResponse.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    // The listener is called before the broadcast. If onAddPVRSuccess throws, the
                    // broadcast never goes out.
                    callback.onAddPVRSuccess(vspAddPVRResponse, request, requestID);

                    DebugLog.info(TAG, "[NOTIFICATION]_SEND",
                            "intent action = com.huawei.ott.user.action.create.pvr.single");
                    sendBroadcast(OTTSDK.getApplicationContext(),
                            "com.huawei.ott.user.action.create.pvr.single", requestID, request,
                            vspAddPVRResponse);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The error text is looked up by platform "VSP", the interface name derived
                    // from the request URL, and the platform's return code, so one return code can
                    // map to different messages for different interfaces.
                    ErrorMessage vspErrorMessage = ErrorCode.findError("VSP", URLFormat.interfaceName(
                            msaAccessRequest.getURL()), vspAddPVRResponse.getReturnCode());
                    callback.onAddPVRFail(vspErrorMessage, vspAddPVRResponse, request, requestID);
                }
            }
        };

        MsaAccessAsyncTask<AddPVRRequest, AddPVRResponse> asyncTask = new MsaAccessAsyncTask<AddPVRRequest, AddPVRResponse>();
        // Returns the string from sendRequest at once, without waiting. Results come later through
        // the callback methods.
        return asyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * 向VSP平台发送单视频录制请求。
     * 
     * @param request 单视频录制请求
     * @return 请求id
     */
    public String addPVR(AddPVRRequest request) {
        return doAddPVR(this.getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {
        void onAddPVRSuccess(AddPVRResponse vspAddPVRResponse, AddPVRRequest vspAddPVRRequest, String requestID);

        void onAddPVRFail(ErrorMessage vspErrorMessage, AddPVRResponse vspAddPVRResponse, AddPVRRequest request,
                String requestID);
    }
}
