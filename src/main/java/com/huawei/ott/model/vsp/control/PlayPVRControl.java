/*
 * Requests PVR playback from the VSP server asynchronously and reports the result through the
 * Callback passed to the constructor. playPVR resolves the endpoint from PATH and passes the
 * request on unchanged, with no page name set. doPlayPVR builds the access request, starts an
 * MsaAccessAsyncTask and returns the String from sendRequest immediately. On completion,
 * onComplete first reports service-quality data and then routes to onException, onPlayPVRSuccess
 * or onPlayPVRFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.PlayPVRRequest;
import com.huawei.ott.model.vsp.response.PlayPVRResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class PlayPVRControl extends BaseControl {

    private static final String TAG = PlayPVRControl.class.getSimpleName();

    /**
     * Fully qualified class name passed as the identifier to onException.
     */
    public static final String EXCEPTION_ID = PlayPVRControl.class.getName();

    public static final String PATH = "/VSP/V3/PlayPVR";

    private Callback callback;

    public PlayPVRControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request parameter is final because the anonymous callback captures it and returns it in
     * every outcome.
     */
    private String doPlayPVR(String url, final PlayPVRRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        msaAccessRequest.setKeepAlive(false);
        MsaAccessResponse<PlayPVRResponse> msaAccessResponse = getMsaAccessResponse(PlayPVRResponse.class);
        MsaAccessAsyncTask.Callback<PlayPVRRequest, PlayPVRResponse> asyncCallback = new MsaAccessAsyncTask.Callback<PlayPVRRequest, PlayPVRResponse>() {
            @Override
            public void onComplete(String URL, MsaAccessRequest<PlayPVRRequest> accessRequest,
                    MsaAccessResponse<PlayPVRResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // onSQMReport runs before any check, so it fires on every completion, including
                // ones that end in an exception.
                callback.onSQMReport(accessRequest, response);
                // A non-null exception stops handling here, before the body is read.
                Exception executeException = checkException(URL, accessRequest, response);
                if (executeException != null) {
                    callback.onException(EXCEPTION_ID, executeException,
                            request, URL);
                    return;
                }
                PlayPVRResponse playPVRResponse = response.getBodyObject();
                if (playPVRResponse.returnCodeIsSuccess()) {
                    callback.onPlayPVRSuccess(playPVRResponse, request, URL);
                } else {
                    // Unlike the heartbeat controls, the interface name for the error lookup comes
                    // from the request URL through URLFormat.interfaceName rather than from the
                    // response body. For example, a URL built from "/VSP/V3/PlayPVR" supplies that
                    // key.
                    ErrorMessage errMessage = ErrorCode.findError("VSP",
                            URLFormat.interfaceName(accessRequest.getURL()),
                            playPVRResponse.getReturnCode());
                    callback.onPlayPVRFail(errMessage, playPVRResponse, request,
                            URL);
                }
            }
        };
        MsaAccessAsyncTask<PlayPVRRequest, PlayPVRResponse> accessAsyncTask = new MsaAccessAsyncTask<PlayPVRRequest, PlayPVRResponse>();

        return accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * Play PVR
     */
    public String playPVR(PlayPVRRequest request) {
        // The request is sent as given, and no page name is stamped on it.
        return doPlayPVR(getURL(PATH), request);
    }

    /**
     * onSQMReport and onException are inherited from BaseCallback and are called alongside the two
     * methods declared here.
     */
    public interface Callback extends BaseCallback {
        void onPlayPVRSuccess(PlayPVRResponse response, PlayPVRRequest request,
                String URL);

        void onPlayPVRFail(ErrorMessage errMessage, PlayPVRResponse response, PlayPVRRequest request,
                String URL);
    }
}
