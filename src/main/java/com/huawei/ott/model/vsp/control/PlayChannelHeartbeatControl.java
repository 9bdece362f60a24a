/*
 * Sends a channel-playback heartbeat to the VSP server on a background task and reports the
 * outcome through the Callback given to the constructor. playChannelHeartbeat stamps the request
 * with a fixed page name and resolves the endpoint from PATH through getURL. It then hands off to
 * doPlayChannelHeartbeat, which builds the access request, starts an MsaAccessAsyncTask and
 * returns the String that sendRequest yields without waiting for the reply. On completion,
 * onComplete calls one of onException, onPlayChannelHeartbeatSuccess or
 * onPlayChannelHeartbeatFail, each time passing back the caller's own request object and the URL.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.PlayChannelHeartbeatRequest;
import com.huawei.ott.model.vsp.response.PlayChannelHeartbeatResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class PlayChannelHeartbeatControl extends BaseControl {

    /**
     * Page name that playChannelHeartbeat writes into every outgoing heartbeat request.
     */
    private static final String PLAYER_TAG = "PlayActivity";

    private static final String TAG = PlayChannelHeartbeatControl.class
            .getSimpleName();

    /**
     * Passed as the first argument of onException and holds the fully qualified class name, unlike
     * TAG, which holds the simple name used for logging.
     */
    public static final String EXCEPTION_ID = PlayChannelHeartbeatControl.class
            .getName();

    public static final String PATH = "/VSP/V3/PlayChannelHeartbeat";

    private Callback callback;

    public PlayChannelHeartbeatControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request parameter is final because the anonymous completion callback captures it, so
     * every outcome hands the very same object back to the Callback.
     */
    private String doPlayChannelHeartbeat(String url, final PlayChannelHeartbeatRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        msaAccessRequest.setKeepAlive(false);
        // Typing the response holder with PlayChannelHeartbeatResponse.class is what lets
        // getBodyObject in onComplete yield that type.
        MsaAccessResponse<PlayChannelHeartbeatResponse> msaAccessResponse = getMsaAccessResponse(PlayChannelHeartbeatResponse.class);
        MsaAccessAsyncTask.Callback<PlayChannelHeartbeatRequest, PlayChannelHeartbeatResponse> asyncCallback =
                new MsaAccessAsyncTask.Callback<PlayChannelHeartbeatRequest, PlayChannelHeartbeatResponse>() {
                    @Override
                    public void onComplete(String URL,
                            MsaAccessRequest<PlayChannelHeartbeatRequest> accessRequest,
                            MsaAccessResponse<PlayChannelHeartbeatResponse> response) {
                        DebugLog.debug(TAG, "onComplete()");

                        // A non-null result from checkException ends handling here, so the body is
                        // never read and neither the success nor the fail method is called.
                        Exception executeException = checkException(URL, accessRequest, response);
                        if (executeException != null) {
                            callback.onException(EXCEPTION_ID, executeException, request, URL);
                            return;
                        }
                        PlayChannelHeartbeatResponse playChannelHeartbeatResponse = response
                                .getBodyObject();
                        if (playChannelHeartbeatResponse.returnCodeIsSuccess()) {
                            callback.onPlayChannelHeartbeatSuccess(playChannelHeartbeatResponse,
                                    request, URL);
                        } else {
                            // The error lookup uses the "VSP" domain together with the interface
                            // id and return code that the server put in the response body.
                            ErrorMessage errMessage = ErrorCode.findError("VSP",
                                    playChannelHeartbeatResponse.getInterfaceId(),
                                    playChannelHeartbeatResponse.getReturnCode());
                            callback.onPlayChannelHeartbeatFail(errMessage, playChannelHeartbeatResponse,
                                    request, URL);
                        }
                    }
                };

        MsaAccessAsyncTask<PlayChannelHeartbeatRequest, PlayChannelHeartbeatResponse> accessAsyncTask =
                new MsaAccessAsyncTask<PlayChannelHeartbeatRequest, PlayChannelHeartbeatResponse>();

        return accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * Play Channel Heartbeat
     */
    public String playChannelHeartbeat(PlayChannelHeartbeatRequest request) {
        // This overwrites any page name the caller set, and it changes the caller's request object
        // itself rather than a copy.
        request.setPageName(PLAYER_TAG);
        return doPlayChannelHeartbeat(getURL(PATH), request);
    }

    /**
     * onException, which onComplete also calls, is inherited from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        void onPlayChannelHeartbeatSuccess(PlayChannelHeartbeatResponse response,
                PlayChannelHeartbeatRequest request, String URL);

        void onPlayChannelHeartbeatFail(ErrorMessage errMessage, PlayChannelHeartbeatResponse response,
                PlayChannelHeartbeatRequest request, String URL);
    }
}
