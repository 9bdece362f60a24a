/*
 * Sends a profile change to "/VSP/V3/ModifyProfile" and reports the result through the Callback
 * supplied at construction. Each sent task id is passed to registerTask, and onComplete calls
 * cancelTask with its task id before any outcome is handled. doModifyProfile builds the request,
 * starts an MsaAccessAsyncTask and returns the id. On completion, onSQMReport is called first,
 * then exactly one of onException, onModifyProfileSuccess or onModifyProfileFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.response.ModifyProfileResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class ModifyProfileControl extends BaseControl {

    public static final String EXCEPTION_ID = ModifyProfileControl.class.getName();

    public static final String PATH = "/VSP/V3/ModifyProfile";

    private final static String TAG = ModifyProfileControl.class.getSimpleName();

    private Callback callback;

    public ModifyProfileControl(Callback callback) {
        this.callback = callback;
    }

    private String doModifyProfile(String URI, final ModifyProfileRequest inputObject) {

        MsaAccessRequest<ModifyProfileRequest> request = getMsaAccessRequest();
        // The request URL is resolved again from PATH here. The URI parameter is used only for the
        // error lookup in onComplete.
        request.setURL(getURL(PATH));
        request.setBodyObject(inputObject);
        request.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse<ModifyProfileResponse> response = getMsaAccessResponse(ModifyProfileResponse.class);
        MsaAccessAsyncTask.Callback<ModifyProfileRequest, ModifyProfileResponse> myCallback = new MsaAccessAsyncTask.Callback<ModifyProfileRequest, ModifyProfileResponse>() {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<ModifyProfileRequest> request,
                    MsaAccessResponse<ModifyProfileResponse> response) {
                DebugLog.debug(TAG, "onComplete()");

                callback.onSQMReport(request, response);

                // Called before the exception check, so it runs for every completed task,
                // including failed ones.
                cancelTask(taskId);

                // Declared early but assigned only after checkException returns null, so the
                // exception path never reads the body.
                ModifyProfileResponse outputObject;

                Exception errorEx = checkException(taskId, request, response);
                if (errorEx != null) {
                    callback.onException(EXCEPTION_ID, errorEx, inputObject, taskId);
                    return;
                }

                outputObject = response.getBodyObject();
                outputObject.setRequestURL(request.getURL());
                if (outputObject.returnCodeIsSuccess()) {
                    callback.onModifyProfileSuccess(outputObject, inputObject, taskId);
                } else {
                    // Unlike the interface-id lookup used elsewhere, the interface name here is
                    // derived from URI by URLFormat.interfaceName rather than taken from the
                    // response.
                    callback.onModifyProfileFail(ErrorCode.findError("VSP", URLFormat.interfaceName(URI), outputObject.getReturnCode()),
                            outputObject, inputObject, taskId);
                }

            }
        };
        MsaAccessAsyncTask<ModifyProfileRequest, ModifyProfileResponse> task = new MsaAccessAsyncTask<ModifyProfileRequest, ModifyProfileResponse>();
        String taskId = task.sendRequest(request, response, myCallback);
        // Registered after sendRequest so that the id being recorded is the one actually returned
        // to the caller.
        registerTask(taskId);
        return taskId;
    }

    public String modifyProfile(ModifyProfileRequest inputObject) {
        String uri = getURL(PATH);
        return doModifyProfile(uri, inputObject);
    }

    public interface Callback extends BaseCallback {

        void onModifyProfileSuccess(ModifyProfileResponse outputObject, ModifyProfileRequest inputObject, String taskId);

        void onModifyProfileFail(ErrorMessage error, ModifyProfileResponse outputObject, ModifyProfileRequest inputObject, String taskId);

    }

}
