/*
 * Sends a VOD-playback heartbeat to the VSP server asynchronously and reports the reply through
 * the Callback supplied at construction. playVODHeartbeat stamps a fixed page name on the request
 * and resolves the endpoint from PATH. doPlayVODHeartbeat logs the URL, builds the access request,
 * starts an MsaAccessAsyncTask and returns the String from sendRequest at once. On completion, the
 * result goes to onException, onPlayVODHeartbeatSuccess or onPlayVODHeartbeatFail, each time with
 * the original request and the URL.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.PlayVODHeartbeatRequest;
import com.huawei.ott.model.vsp.response.PlayVODHeartbeatResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * Play VOD Heartbeat
 */
public class PlayVODHeartbeatControl extends BaseControl {
    /**
     * Page name that playVODHeartbeat writes into each heartbeat request.
     */
    private static final String PLAYER_TAG = "PlayActivity";

    private static final String TAG = PlayVODHeartbeatControl.class.getSimpleName();

    /**
     * Fully qualified class name that is passed to onException as the error source.
     */
    public static final String EXCEPTION_ID = PlayVODHeartbeatControl.class.getName();

    public static final String PATH = "/VSP/V3/PlayVODHeartbeat";

    private Callback callback;

    public PlayVODHeartbeatControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request parameter is final because the completion callback captures it and returns it in
     * every outcome.
     */
    private String doPlayVODHeartbeat(String url, final PlayVODHeartbeatRequest request) {

        // The target URL is logged at info level, so every heartbeat shows up in the log.
        DebugLog.info(TAG, "doPlayVODHeartbeat " + url);
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Unlike the channel and NPVR heartbeats, this method leaves keep-alive at whatever value
        // getMsaAccessRequest provides.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<PlayVODHeartbeatResponse> msaAccessResponse = getMsaAccessResponse(PlayVODHeartbeatResponse.class);
        MsaAccessAsyncTask.Callback<PlayVODHeartbeatRequest, PlayVODHeartbeatResponse> asyncCallback =
                new MsaAccessAsyncTask.Callback<PlayVODHeartbeatRequest, PlayVODHeartbeatResponse>() {
                    @Override
                    public void onComplete(String URL,
                            MsaAccessRequest<PlayVODHeartbeatRequest> accessRequest,
                            MsaAccessResponse<PlayVODHeartbeatResponse> response) {
                        DebugLog.debug(TAG, "PlayVODHeartbeat onComplete ");

                        // The body is read before the exception check, but it is used only after
                        // that check passes.
                        PlayVODHeartbeatResponse playVODHeartbeatResponse = response
                                .getBodyObject();

                        // A non-null exception ends handling, and neither the success nor the fail
                        // method is called.
                        Exception executeException = checkException(URL, accessRequest, response);
                        if (executeException != null) {
                            callback.onException(EXCEPTION_ID, executeException, request, URL);
                            return;
                        }

                        if (playVODHeartbeatResponse.returnCodeIsSuccess()) {
                            callback.onPlayVODHeartbeatSuccess(playVODHeartbeatResponse,
                                    request, URL);
                        } else {
                            // The error lookup uses the "VSP" domain with the interface id and
                            // return code taken from the response body.
                            ErrorMessage errMessage = ErrorCode.findError("VSP",
                                    playVODHeartbeatResponse.getInterfaceId(),
                                    playVODHeartbeatResponse.getReturnCode());
                            callback.onPlayVODHeartbeatFail(errMessage, playVODHeartbeatResponse,
                                    request, URL);
                        }
                    }
                };

        MsaAccessAsyncTask<PlayVODHeartbeatRequest, PlayVODHeartbeatResponse> accessAsyncTask =
                new MsaAccessAsyncTask<PlayVODHeartbeatRequest, PlayVODHeartbeatResponse>();
        return accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * Play VOD Heartbeat
     */
    public String playVODHeartbeat(PlayVODHeartbeatRequest request) {
        // This overwrites any page name the caller set and changes the caller's request object
        // directly.
        request.setPageName(PLAYER_TAG);
        return doPlayVODHeartbeat(getURL(PATH), request);
    }

    /**
     * onException, used above, comes from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        void onPlayVODHeartbeatSuccess(PlayVODHeartbeatResponse response,
                PlayVODHeartbeatRequest request, String URL);

        void onPlayVODHeartbeatFail(ErrorMessage errMessage, PlayVODHeartbeatResponse response,
                PlayVODHeartbeatRequest request, String URL);
    }
}
