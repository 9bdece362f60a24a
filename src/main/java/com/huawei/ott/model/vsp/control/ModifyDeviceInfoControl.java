/*
 * Sends a device-info change to "/VSP/V3/ModifyDeviceInfo" and delivers the result through the
 * Callback supplied at construction. modifyDeviceInfo resolves the URL and calls
 * doModifyDeviceInfo. That method fills the request body, takes the certificate-verification flag
 * from OTTVSP.isVerity(), and starts an MsaAccessAsyncTask whose task id is returned immediately.
 * On completion the result goes to onSQMReport first, then to exactly one of onException,
 * onModifyDeviceInfoSuccess or onModifyDeviceInfoFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.ModifyDeviceInfoRequest;
import com.huawei.ott.model.vsp.response.ModifyDeviceInfoResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class ModifyDeviceInfoControl extends BaseControl {

    public static final String EXCEPTION_ID = ModifyDeviceInfoControl.class.getName();

    public static final String PATH = "/VSP/V3/ModifyDeviceInfo";

    private final static String TAG = ModifyDeviceInfoControl.class.getSimpleName();

    private Callback callback;

    public ModifyDeviceInfoControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The returned string is the task id, and the same id comes back as the last argument of every
     * callback for this call.
     */
    private String doModifyDeviceInfo(String URI, final ModifyDeviceInfoRequest inputObject) {

        MsaAccessRequest<ModifyDeviceInfoRequest> request = getMsaAccessRequest();
        request.setURL(URI);
        request.setBodyObject(inputObject);
        request.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse<ModifyDeviceInfoResponse> response = getMsaAccessResponse(ModifyDeviceInfoResponse.class);
        MsaAccessAsyncTask.Callback<ModifyDeviceInfoRequest, ModifyDeviceInfoResponse> myCallback = new MsaAccessAsyncTask.Callback<ModifyDeviceInfoRequest, ModifyDeviceInfoResponse>() {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<ModifyDeviceInfoRequest> request,
                    MsaAccessResponse<ModifyDeviceInfoResponse> response) {
                DebugLog.debug(TAG, "onComplete()");

                // Called unconditionally, before the exception check, so failed calls are reported
                // too.
                callback.onSQMReport(request, response);

                // Read ahead of the exception check, but only used after checkException has
                // returned null.
                ModifyDeviceInfoResponse outputObject = response.getBodyObject();

                Exception errorEx = checkException(taskId, request, response);
                if (errorEx != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, errorEx, inputObject, taskId);
                    return;
                }

                // Stamps the requested URL onto the response so success and failure handlers can
                // see which endpoint answered.
                outputObject.setRequestURL(request.getURL());
                if (outputObject.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onModifyDeviceInfoSuccess(outputObject, inputObject, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // Both the ErrorMessage found for the response's interface id and return code
                    // and the full response are handed over, so the caller can inspect either.
                    callback.onModifyDeviceInfoFail(ErrorCode.findError("VSP", outputObject.getInterfaceId(), outputObject.getReturnCode()),
                            outputObject, inputObject, taskId);
                }
            }
        };

        MsaAccessAsyncTask<ModifyDeviceInfoRequest, ModifyDeviceInfoResponse> task = new MsaAccessAsyncTask<ModifyDeviceInfoRequest, ModifyDeviceInfoResponse>();
        return task.sendRequest(request, response, myCallback);
    }

    public String modifyDeviceInfo(ModifyDeviceInfoRequest inputObject) {
        String uri = getURL(PATH);
        return doModifyDeviceInfo(uri, inputObject);
    }

    /**
     * Besides these two methods, implementers also receive onSQMReport and onException, which come
     * from BaseCallback.
     */
    public interface Callback extends BaseCallback {

        void onModifyDeviceInfoSuccess(ModifyDeviceInfoResponse result, ModifyDeviceInfoRequest request, String taskId);

        void onModifyDeviceInfoFail(ErrorMessage error, ModifyDeviceInfoResponse result, ModifyDeviceInfoRequest request, String taskId);

    }

}
