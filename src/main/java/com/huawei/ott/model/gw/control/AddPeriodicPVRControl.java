/*
 * Sends a request to create a periodic PVR recording to /VSP/V3/AddPeriodicPVR and reports the
 * result to a Callback held from construction. addPeriodicPVR resolves the full URL and calls
 * doAddPeriodicPVR, which fills an access request with the body and the certificate-verification
 * flag, pairs it with a typed response holder and starts an MsaAccessAsyncTask. The completion
 * handler checks for an exception first, then sends the SQM report. It then calls
 * onAddPeriodicPVRFail, or onAddPeriodicPVRSuccess followed by a create.pvr.periodic broadcast.
 * One callback instance receives the results of every request this control sends.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.AddPeriodicPVRRequest;
import com.huawei.ott.model.gw.response.AddPeriodicPVRResponse;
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

public class AddPeriodicPVRControl extends BaseControl {
    /**
     * Relative path. addPeriodicPVR passes it through getURL each time a request is sent.
     */
    public static final String PATH = "/VSP/V3/AddPeriodicPVR";
    /**
     * Identifies this control, by fully qualified class name, in every onException call it makes.
     */
    public static final String EXCEPTION_ID = AddPeriodicPVRControl.class.getName();
    private static final String TAG = AddPeriodicPVRControl.class.getSimpleName();
    /**
     * Set once by the constructor. Every completion calls into it, so it must not be null when a
     * response arrives.
     */
    private Callback callback;

    public AddPeriodicPVRControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Posts an AddPeriodicPVRRequest to the AddPeriodicPVR path.
     */
    private String doAddPeriodicPVR(String url, final AddPeriodicPVRRequest request) {
        // A fresh request and response holder are created on each call, so concurrent sends
        // through one instance do not share them. Only the callback is shared.
        final MsaAccessRequest<AddPeriodicPVRRequest> msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse<AddPeriodicPVRResponse> msaAccessResponse = getMsaAccessResponse(AddPeriodicPVRResponse.class);
        MsaAccessAsyncTask.Callback<AddPeriodicPVRRequest, AddPeriodicPVRResponse> asyncCallback = new MsaAccessAsyncTask.Callback<AddPeriodicPVRRequest, AddPeriodicPVRResponse>() {
            @Override
            public void onComplete(String requestID, MsaAccessRequest<AddPeriodicPVRRequest> msaAccessRequest,
                    MsaAccessResponse<AddPeriodicPVRResponse> msaAccessResponse) {
                DebugLog.debug(TAG, "onComplete()");
                // Here the exception check precedes onSQMReport, so an exchange that fails the
                // check goes straight to onException and gets no SQM report from this handler.
                Exception exception = checkException(requestID, msaAccessRequest, msaAccessResponse);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, requestID);
                    return;
                }
                callback.onSQMReport(msaAccessRequest, msaAccessResponse);
                AddPeriodicPVRResponse vspAddPeriodicPVRResponse = msaAccessResponse.getBodyObject();
                // The response is stamped with the request URL before the return-code test, so
                // both outcome callbacks see it.
                vspAddPeriodicPVRResponse.setRequestURL(msaAccessRequest.getURL());

                if (vspAddPeriodicPVRResponse.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    // The listener runs before the broadcast. An exception thrown from
                    // onAddPeriodicPVRSuccess stops the broadcast from being sent.
                    callback.onAddPeriodicPVRSuccess(vspAddPeriodicPVRResponse, request, requestID);
                    DebugLog.info(TAG, "[NOTIFICATION]_SEND",
                            "intent action = com.huawei.ott.user.action.create.pvr.periodic");
                    sendBroadcast(OTTSDK.getApplicationContext(),
                            "com.huawei.ott.user.action.create.pvr.periodic", requestID, request,
                            vspAddPeriodicPVRResponse);

                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The message lookup combines "VSP", the interface name that URLFormat takes
                    // from the request URL, and the return code the platform sent back.
                    ErrorMessage vspErrorMessage = ErrorCode.findError("VSP", URLFormat.interfaceName(
                            msaAccessRequest.getURL()), vspAddPeriodicPVRResponse.getReturnCode());
                    callback.onAddPeriodicPVRFail(vspErrorMessage, vspAddPeriodicPVRResponse, request, requestID);
                }
            }
        };

        MsaAccessAsyncTask<AddPeriodicPVRRequest, AddPeriodicPVRResponse> asyncTask = new MsaAccessAsyncTask<AddPeriodicPVRRequest, AddPeriodicPVRResponse>();
        // Returns immediately with whatever sendRequest yields. The outcome arrives later through
        // the callback.
        return asyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * The request is passed through unchanged. Nothing checks it for null before it becomes the
     * request body.
     */
    public String addPeriodicPVR(AddPeriodicPVRRequest request) {
        return doAddPeriodicPVR(this.getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {

        void onAddPeriodicPVRSuccess(AddPeriodicPVRResponse vspAddPeriodicPVRResponse, AddPeriodicPVRRequest request,
                String requestID);

        void onAddPeriodicPVRFail(ErrorMessage vspErrorMessage, AddPeriodicPVRResponse vspAddPeriodicPVRResponse,
                AddPeriodicPVRRequest request, String requestID);
    }
}
