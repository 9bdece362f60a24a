/*
 * Searches the user's single PVR recordings through the VSP SearchPVR interface and delivers the
 * result asynchronously. Before sending, searchPVR mutates the caller's request so its filter
 * carries the current session's maximum rating id. doSearchPVR then sends the request and
 * registers the task id. onComplete reports to SQM, cancels the task, and calls exactly one of
 * onException, onSearchPVRSuccess or onSearchPVRFail. The public needNotification field backs the
 * overridden needNotification method, so callers can switch it off per instance.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.node.SinglePVRFilter;
import com.huawei.ott.model.gw.request.SearchPVRRequest;
import com.huawei.ott.model.gw.response.SearchPVRResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * 
 * Description: An interface for searching the single PVR scheduling information.
 */
public class SearchPVRControl extends BaseControl {

    /**
     * Relative path resolved by getURL into the request address.
     */
    public static final String PATH = "/VSP/V3/SearchPVR";

    /**
     * Tag passed to onException so the receiver knows the error came from this control.
     */
    public static final String EXCEPTION_ID = SearchPVRControl.class.getName();

    private static final String TAG = SearchPVRControl.class.getSimpleName();
    
    /**
     * Receives all outcomes. It must be non-null because onComplete calls it directly.
     */
    private Callback callback;

    /**
     * This callback returns the query result
     */
    public interface Callback extends BaseCallback {

        /**
         * Invoked on a success return code. request is the mutated object, carrying the rating
         * filter that searchPVR applied.
         */
        void onSearchPVRSuccess(SearchPVRResponse response, SearchPVRRequest request, String taskId);

        /**
         * Invoked when a body arrived but its return code is not a success. error is looked up by
         * that code.
         */
        void onSearchPVRFail(ErrorMessage error, SearchPVRResponse response, SearchPVRRequest request, String taskId);
    }

    public SearchPVRControl(Callback callback) {
        this.callback = callback;
    }

    private String doSearchPVR(String url, final SearchPVRRequest request) {
        // MsaAccessRequest
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate checking is taken from OTTVSP at send time.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // MsaAccessResponse
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(SearchPVRResponse.class);

        // Callback
        MsaAccessAsyncTask.Callback<SearchPVRRequest, SearchPVRResponse> accessCallbacks = new MsaAccessAsyncTask.Callback<SearchPVRRequest, SearchPVRResponse>() {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<SearchPVRRequest> accessRequest, MsaAccessResponse<SearchPVRResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // sqm report.
                SearchPVRControl.this.callback.onSQMReport(accessRequest, response);
                // Cancels the task under the id registered after sendRequest. This happens before
                // the exception check, so every path releases it.
                cancelTask(taskId);
                // Check HTTP access exception.
                Exception exception = SearchPVRControl.this.checkException(taskId, accessRequest, response);
                // Access failures end here without reading the body.
                if (null != exception) {
                    SearchPVRControl.this.callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                // Check HTTP returnCode.
                SearchPVRResponse responseBody = response.getBodyObject();
                if (responseBody.returnCodeIsSuccess()) {
                    SearchPVRControl.this.callback.onSearchPVRSuccess(responseBody, request, taskId);
                } else {
                    // The interface name for the error lookup is derived from the URL actually
                    // requested.
                    ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(accessRequest.getURL()),
                            responseBody.getReturnCode());
                    SearchPVRControl.this.callback.onSearchPVRFail(error, responseBody, request, taskId);
                }
            }
        };

        // Async
        MsaAccessAsyncTask<SearchPVRRequest, SearchPVRResponse> msaAccessAsyncTask = new MsaAccessAsyncTask<SearchPVRRequest, SearchPVRResponse>();
        String taskId = msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, accessCallbacks);
        // Registered after sendRequest returns. The id is the one onComplete later passes to
        // cancelTask.
        registerTask(taskId);
        return taskId;
    }
    
    /**
     * Defaults to true. Callers may set it to false before searching, and needNotification() then
     * reports false.
     */
    public boolean needNotification = true;
    
    /**
     * Returns the per-instance field instead of a fixed value.
     */
    @Override
    public boolean needNotification() {
        return this.needNotification;
    }
    

    /**
     * Get the single PVR list
     * 
     * @param request SearchPVRRequest
     * @return taskId
     */
    public String searchPVR(final SearchPVRRequest request) {
        DebugLog.info(TAG, "searchPVR");
        String url = getURL(PATH);

        // request must be non-null because it is dereferenced here.
        SinglePVRFilter singlePVRfilter = request.getSinglePVRfilter();
        // When the caller supplied no filter, a new one is created so the rating limit is still
        // applied.
        if (singlePVRfilter == null) {
            singlePVRfilter = new SinglePVRFilter();
        }
        
        // Always overwrites any rating id the caller set. The session's maximum rating id wins.
        singlePVRfilter.setRatingID(SessionService.getInstance().getSession().getMaxRatingId());
        // Stores the filter back on the request, which matters when a new filter was created
        // above.
        request.setSinglePVRFilter(singlePVRfilter);
        return this.doSearchPVR(url, request);
    }
}
