/*
 * Requests VOD playback from the VSP server asynchronously, tracks the running task and keeps the
 * last failure code. playVOD sets a fixed page name and resolves the endpoint from PATH. doPlayVOD
 * then sends the request through MsaAccessAsyncTask, registers the String that sendRequest returns
 * as a task, and returns it. On completion, onComplete reports service-quality data and calls
 * cancelTask before routing the result to onException, onPlayVODSuccess or onPlayVODFail. A
 * server-side failure also stores its return code for getRetCode.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.PlayVODRequest;
import com.huawei.ott.model.vsp.response.PlayVODResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class PlayVODControl extends BaseControl {

    /**
     * Page name that playVOD writes into every request.
     */
    private static final String VOD_DETAIL_TAG = "VODDetailBaseActivity";

    private static final String TAG = PlayVODControl.class.getSimpleName();

    public static final String EXCEPTION_ID = PlayVODControl.class.getName();

    public static final String PATH = "/VSP/V3/PlayVOD";

    private Callback callback;

    /**
     * Starts empty and is written only in the fail branch, so after a later success it still holds
     * the code of the most recent failure.
     */
    private String retcode = "";

    public PlayVODControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request parameter is final so that the completion callback can pass the same object to
     * whichever outcome method runs.
     */
    private String doPlayVOD(String url, final PlayVODRequest request) {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        msaAccessRequest.setKeepAlive(false);
        MsaAccessResponse<PlayVODResponse> msaAccessResponse = getMsaAccessResponse(PlayVODResponse.class);
        MsaAccessAsyncTask.Callback<PlayVODRequest, PlayVODResponse> asyncCallback = new MsaAccessAsyncTask.Callback<PlayVODRequest, PlayVODResponse>() {
            @Override
            public void onComplete(String URL, MsaAccessRequest<PlayVODRequest> accessRequest,
                    MsaAccessResponse<PlayVODResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // The SQM report and cancelTask both run before the exception check, so they
                // happen on every completion, including failed ones.
                callback.onSQMReport(accessRequest, response);
                cancelTask(URL);
                Exception executeException = checkException(URL, accessRequest, response);
                if (executeException != null) {
                    callback.onException(EXCEPTION_ID, executeException,
                            request, URL);
                    return;
                }

                PlayVODResponse playVODResponse = response.getBodyObject();
                if (playVODResponse.returnCodeIsSuccess()) {
                    callback.onPlayVODSuccess(playVODResponse, request, URL);
                } else {
                    // The code is stored before the Callback is notified, so getRetCode already
                    // returns it inside onPlayVODFail.
                    retcode = playVODResponse.getReturnCode();
                    // The interface name for the lookup is derived from the request URL through
                    // URLFormat.interfaceName.
                    ErrorMessage errMessage = ErrorCode.findError("VSP",
                            URLFormat.interfaceName(accessRequest.getURL()),
                            playVODResponse.getReturnCode());
                    callback.onPlayVODFail(errMessage, playVODResponse, request,
                            URL);
                }
            }
        };

        MsaAccessAsyncTask<PlayVODRequest, PlayVODResponse> accessAsyncTask = new MsaAccessAsyncTask<PlayVODRequest, PlayVODResponse>();
        String taskId;
        taskId = accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);

        // The task is registered only after sendRequest returns.
        registerTask(taskId);
        return taskId;
    }

    /**
     * Returns "" until the first failure reply arrives, and after that the most recent failure
     * code.
     */
    public String getRetCode() {
        return retcode;
    }

    /**
     * Play VOD
     */
    public String playVOD(PlayVODRequest request) {
        // This replaces any caller-set page name on the caller's own request object.
        request.setPageName(VOD_DETAIL_TAG);
        return doPlayVOD(getURL(PATH), request);
    }

    /**
     * onSQMReport and onException come from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        void onPlayVODSuccess(PlayVODResponse response, PlayVODRequest request, String URL);

        void onPlayVODFail(ErrorMessage errMessage, PlayVODResponse response, PlayVODRequest request,
                String URL);
    }

}
