/*
 * Asks "/VSP/V3/PlayChannel" to play a channel and reports the result through the Callback
 * supplied at construction. playChannel tags the request with a page name, sends it through
 * doPlayChannel and remembers the returned task id in a field. doPlayChannel turns keep-alive off,
 * starts an MsaAccessAsyncTask and passes the id to registerTask. onComplete calls cancelTask
 * before checking the result. On success it may store a lock password in the session before
 * notifying the caller.
 */
package com.huawei.ott.model.vsp.control;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.PlayChannelRequest;
import com.huawei.ott.model.vsp.response.PlayChannelResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class PlayChannelControl extends BaseControl {

    public static final String EXCEPTION_ID = PlayChannelControl.class.getName();

    public static final String PATH = "/VSP/V3/PlayChannel";

    private final static String TAG = PlayChannelControl.class.getSimpleName();

    private Callback callback;

    /**
     * Starts as the empty string and is replaced only by playChannel, so getTaskId returns ""
     * until the first call.
     */
    private String taskId = "";

    /**
     * Written into every request's page name by playChannel, whatever page name the caller had
     * set.
     */
    private static final String CHANNEL_DETAIL_TAG = "ChannelDetailActivity";

    public PlayChannelControl(Callback callback) {
        this.callback = callback;
    }

    private String doPlayChannel(String URI, final PlayChannelRequest inputObject) {

        MsaAccessRequest<PlayChannelRequest> request = getMsaAccessRequest();
        request.setURL(URI);
        request.setBodyObject(inputObject);
        request.setVerifyCert(OTTVSP.isVerity());
        // Keep-alive is switched off for this request only, while the other request settings match
        // the sibling controls.
        request.setKeepAlive(false);

        MsaAccessResponse<PlayChannelResponse> response = getMsaAccessResponse(PlayChannelResponse.class);
        MsaAccessAsyncTask.Callback<PlayChannelRequest, PlayChannelResponse> myCallback = new MsaAccessAsyncTask.Callback<PlayChannelRequest, PlayChannelResponse>() {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<PlayChannelRequest> request,
                    MsaAccessResponse<PlayChannelResponse> response) {

                DebugLog.debug(TAG, "onComplete()");

                // Runs first in onComplete, before the exception check, so every finished task is
                // cancelled whatever its outcome.
                cancelTask(taskId);

                Exception errorEx = checkException(taskId, request, response);
                if (errorEx != null) {
                    callback.onException(EXCEPTION_ID, errorEx, inputObject, taskId);
                    return;
                }

                PlayChannelResponse outputObject = response.getBodyObject();

                if (outputObject.returnCodeIsSuccess()) {
                    // Both checks are needed: a missing checkLock or an empty password leaves the
                    // session untouched. For example, a checkLock with password "" skips the
                    // store.
                    if (inputObject.getCheckLock() != null && !TextUtils.isEmpty(inputObject.getCheckLock().getPassword())) {
                        // Stored before onPlayChannelSuccess is called, so the callback already
                        // sees the updated session.
                        SessionService.getInstance().getSession().setPassword(inputObject.getCheckLock().getPassword());
                    }
                    callback.onPlayChannelSuccess(outputObject, inputObject, taskId);
                } else {
                    callback.onPlayChannelFail(
                            ErrorCode.findError("VSP", URLFormat.interfaceName(request.getURL()), outputObject.getReturnCode()),
                            outputObject, inputObject, taskId);
                }
            }
        };
        MsaAccessAsyncTask<PlayChannelRequest, PlayChannelResponse> task = new MsaAccessAsyncTask<PlayChannelRequest, PlayChannelResponse>();
        // This local shadows the taskId field; only playChannel copies the result into the field.
        String taskId = task.sendRequest(request, response, myCallback);
        registerTask(taskId);

        return taskId;
    }

    /**
     * Returns the id of the most recent playChannel send, or "" if none has been made yet.
     */
    public String getTaskId() {
        return taskId;
    }

    public String playChannel(PlayChannelRequest inputObject) {
        // Mutates the caller's request object, so the caller will see the new page name
        // afterwards.
        inputObject.setPageName(CHANNEL_DETAIL_TAG);
        String uri = getURL(PATH);
        taskId = doPlayChannel(uri, inputObject);
        return taskId;
    }

    public interface Callback extends BaseCallback {

        void onPlayChannelSuccess(PlayChannelResponse outputObject, PlayChannelRequest inputObject, String taskId);

        void onPlayChannelFail(ErrorMessage error, PlayChannelResponse outputObject, PlayChannelRequest inputObject, String taskId);

    }

}
