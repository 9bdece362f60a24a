/*
 * Sends a password change to "/VSP/V3/ModifyPassword" and reports back through the Callback given
 * to the constructor. modifyPassword resolves the URL, and doModifyPassword builds the request
 * with the caller's object as body. It then starts an MsaAccessAsyncTask and returns its task id
 * without waiting. When the call completes, onComplete reports to onSQMReport first. It then
 * chooses one outcome: onException if checkException finds a problem, otherwise success or failure
 * depending on the response's return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.ModifyPasswordRequest;
import com.huawei.ott.model.vsp.response.ModifyPasswordResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class ModifyPasswordControl extends BaseControl {

    public static final String EXCEPTION_ID = ModifyPasswordControl.class.getName();

    public static final String PATH = "/VSP/V3/ModifyPassword";

    private final static String TAG = ModifyPasswordControl.class.getSimpleName();

    private Callback callback;

    public ModifyPasswordControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * inputObject is final because the anonymous callback captures it and passes it back unchanged
     * with every outcome.
     */
    private String doModifyPassword(String URI, final ModifyPasswordRequest inputObject) {

        MsaAccessRequest<ModifyPasswordRequest> request = getMsaAccessRequest();
        request.setURL(URI);
        request.setBodyObject(inputObject);
        request.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse<ModifyPasswordResponse> response = getMsaAccessResponse(ModifyPasswordResponse.class);
        MsaAccessAsyncTask.Callback<ModifyPasswordRequest, ModifyPasswordResponse> myCallback = new MsaAccessAsyncTask.Callback<ModifyPasswordRequest, ModifyPasswordResponse>() {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<ModifyPasswordRequest> request,
                    MsaAccessResponse<ModifyPasswordResponse> response) {
                DebugLog.debug(TAG, "onComplete()");

                // Happens before any outcome is chosen, so every completed call is reported
                // whatever its result.
                callback.onSQMReport(request, response);

                // A non-null exception ends handling here, so neither success nor failure
                // callbacks fire for that task.
                Exception errorEx = checkException(taskId, request, response);
                if (errorEx != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, errorEx, inputObject, taskId);
                    return;
                }

                // Read only after the exception check has passed.
                ModifyPasswordResponse outputObject = response.getBodyObject();

                outputObject.setRequestURL(request.getURL());
                // Only a return code that returnCodeIsSuccess accepts leads to
                // onModifyPasswordSuccess. Every other code goes to onModifyPasswordFail with a
                // "VSP" ErrorMessage.
                if (outputObject.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onModifyPasswordSuccess(outputObject, inputObject, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    callback.onModifyPasswordFail(ErrorCode.findError("VSP", outputObject.getInterfaceId(), outputObject.getReturnCode()),
                            outputObject, inputObject, taskId);
                }

            }
        };

        MsaAccessAsyncTask<ModifyPasswordRequest, ModifyPasswordResponse> task = new MsaAccessAsyncTask<ModifyPasswordRequest, ModifyPasswordResponse>();
        return task.sendRequest(request, response, myCallback);
    }

    public String modifyPassword(ModifyPasswordRequest inputObject) {
        String uri = getURL(PATH);
        return doModifyPassword(uri, inputObject);
    }

    /**
     * Implementers must also handle onSQMReport and onException, which are inherited from
     * BaseCallback and used by onComplete.
     */
    public interface Callback extends BaseCallback {

        void onModifyPasswordSuccess(ModifyPasswordResponse outputObject, ModifyPasswordRequest inputObject, String taskId);

        void onModifyPasswordFail(ErrorMessage error, ModifyPasswordResponse outputObject, ModifyPasswordRequest inputObject, String taskId);

    }

}
