/*
 * Sends an NPVR-playback heartbeat to the VSP server asynchronously and delivers the result
 * through the Callback held since construction. playNPVRHeartbeat sets a fixed page name on the
 * request, resolves the endpoint from PATH and calls doPlayNPVRHeartbeat. That method fills in the
 * access request, starts an MsaAccessAsyncTask and returns the String that sendRequest yields
 * right away. When the task finishes, onComplete reports either an exception, a success or a
 * server-side failure, and always passes back the original request and the URL.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.PlayNPVRHeartbeatRequest;
import com.huawei.ott.model.vsp.response.PlayNPVRHeartbeatResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class PlayNPVRHeartbeatControl extends BaseControl {

    /**
     * Page name that playNPVRHeartbeat stamps onto each heartbeat request.
     */
    private static final String PLAYER_TAG = "PlayActivity";

    private static final String TAG = PlayNPVRHeartbeatControl.class
            .getSimpleName();

    /**
     * Fully qualified class name that is handed to onException to identify where the error came
     * from.
     */
    public static final String EXCEPTION_ID = PlayNPVRHeartbeatControl.class
            .getName();

    public static final String PATH = "/VSP/V3/PlayNPVRHeartbeat";

    private Callback callback;

    public PlayNPVRHeartbeatControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request parameter is final so that the completion callback can return it unchanged to
     * whichever Callback method handles the outcome.
     */
    private String doPlayNPVRHeartbeat(String url, final PlayNPVRHeartbeatRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        // Keep-alive is turned off for each heartbeat request built here.
        msaAccessRequest.setKeepAlive(false);
        MsaAccessResponse<PlayNPVRHeartbeatResponse> msaAccessResponse = getMsaAccessResponse(PlayNPVRHeartbeatResponse.class);
        MsaAccessAsyncTask.Callback<PlayNPVRHeartbeatRequest, PlayNPVRHeartbeatResponse> asyncCallback =
                new MsaAccessAsyncTask.Callback<PlayNPVRHeartbeatRequest, PlayNPVRHeartbeatResponse>() {
                    @Override
                    public void onComplete(String URL,
                            MsaAccessRequest<PlayNPVRHeartbeatRequest> accessRequest,
                            MsaAccessResponse<PlayNPVRHeartbeatResponse> response) {
                        DebugLog.debug(TAG, "onComplete()");

                        // The body is fetched before the exception check, but it is only used once
                        // that check has passed.
                        PlayNPVRHeartbeatResponse playNPVRHeartbeatRequest = response
                                .getBodyObject();

                        Exception executeException = checkException(URL, accessRequest, response);
                        if (executeException != null) {
                            callback.onException(EXCEPTION_ID, executeException, request, URL);
                            return;
                        }

                        // A success return code goes straight to onPlayNPVRHeartbeatSuccess; any
                        // other code is first turned into an ErrorMessage.
                        if (playNPVRHeartbeatRequest.returnCodeIsSuccess()) {
                            callback.onPlayNPVRHeartbeatSuccess(playNPVRHeartbeatRequest,
                                    request, URL);
                        } else {
                            // The lookup key is the "VSP" domain plus the interface id and return
                            // code carried in the response body.
                            ErrorMessage errMessage = ErrorCode.findError("VSP",
                                    playNPVRHeartbeatRequest.getInterfaceId(),
                                    playNPVRHeartbeatRequest.getReturnCode());
                            callback.onPlayNPVRHeartbeatFail(errMessage, playNPVRHeartbeatRequest,
                                    request, URL);
                        }
                    }
                };

        MsaAccessAsyncTask<PlayNPVRHeartbeatRequest, PlayNPVRHeartbeatResponse> accessAsyncTask =
                new MsaAccessAsyncTask<PlayNPVRHeartbeatRequest, PlayNPVRHeartbeatResponse>();

        return accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * Play NPVR Heartbeat
     */
    public String playNPVRHeartbeat(PlayNPVRHeartbeatRequest request) {
        // Any page name already set by the caller is replaced with PLAYER_TAG on the caller's own
        // request object.
        request.setPageName(PLAYER_TAG);
        return doPlayNPVRHeartbeat(getURL(PATH), request);
    }

    /**
     * The two methods declared here cover replies that were received, and onException from
     * BaseCallback covers replies that failed the checkException test.
     */
    public interface Callback extends BaseCallback {
        void onPlayNPVRHeartbeatSuccess(PlayNPVRHeartbeatResponse response,
                PlayNPVRHeartbeatRequest request, String URL);

        void onPlayNPVRHeartbeatFail(ErrorMessage errMessage, PlayNPVRHeartbeatResponse response,
                PlayNPVRHeartbeatRequest request, String URL);
    }
}
