/*
 * Runs a content search against "/VSP/V3/SearchContent" asynchronously and relays the result to a
 * caller-supplied Callback. searchContent makes sure the request carries an excluder whose rating
 * id is the current session's maximum rating id. doSearchContent then builds the MsaAccessRequest
 * and a response holder typed to SearchContentResponse and starts an MsaAccessAsyncTask. The
 * request id returned by sendRequest is passed to registerTask, and onComplete calls cancelTask
 * with the id it receives before it handles the result. After that, the completion goes to exactly
 * one of onException, onSearchContentSuccess or onSearchContentFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.SearchExcluder;
import com.huawei.ott.model.vsp.request.SearchContentRequest;
import com.huawei.ott.model.vsp.response.SearchContentResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class SearchContentControl extends BaseControl
{
    
    public static final String PATH = "/VSP/V3/SearchContent";
    
    public static final String EXCEPTION_ID = SearchContentControl.class.getName();
    
    private static final String TAG = SearchContentControl.class.getSimpleName();
    
    private Callback callback;
    
    public SearchContentControl(Callback callback)
    {
        super();
        this.callback = callback;
    }
    
    /**
     * Returns the id from sendRequest after registering it. request is final so the anonymous
     * callback can hand it back with the result.
     */
    private String doSearchContent(String url, final SearchContentRequest request)
    {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(SearchContentResponse.class);
        
        MsaAccessAsyncTask.Callback<SearchContentRequest, SearchContentResponse> asyncCallback =
            new MsaAccessAsyncTask.Callback<SearchContentRequest, SearchContentResponse>()
            {
                public void onComplete(String requestId, MsaAccessRequest<SearchContentRequest> accessRequest,
                    MsaAccessResponse<SearchContentResponse> response)
                {
                    DebugLog.debug(TAG, "onComplete()");
                    // Reported before cancelTask and the exception check, so every completion
                    // reaches onSQMReport.
                    callback.onSQMReport(accessRequest, response);
                    
                    // The request has finished, so it no longer needs to be tracked as a pending task
                    cancelTask(requestId);
                    Exception ex = checkException(requestId, accessRequest, response);
                    if (ex != null)
                    {
                        callback.onException(EXCEPTION_ID, ex, request, requestId);
                        return;
                    }
                    // The body is read only once checkException has returned no exception.
                    SearchContentResponse responseObject = response.getBodyObject();
                    if (responseObject.returnCodeIsSuccess())
                    {
                        callback.onSearchContentSuccess(responseObject, request, requestId);
                        return;
                    }
                    // The interface name is taken from the URL on the completed request through
                    // URLFormat.interfaceName. It is paired with the return code from the body
                    // under "VSP".
                    ErrorMessage em =
                        ErrorCode.findError("VSP",
                            URLFormat.interfaceName(accessRequest.getURL()),
                            responseObject.getReturnCode());
                    callback.onSearchContentFail(em, responseObject, request, requestId);
                }
            };
        
        MsaAccessAsyncTask<SearchContentRequest, SearchContentResponse> msaAccessAsyncTask =
            new MsaAccessAsyncTask<SearchContentRequest, SearchContentResponse>();
        String requestId = msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // Registers the id returned by sendRequest; the matching cancelTask call is in onComplete.
        registerTask(requestId);
        return requestId;
    }
    
    public String searchContent(SearchContentRequest request)
    {
        // The caller's excluder is reused when present, so any other fields set on it are kept.
        SearchExcluder excluder = request.getExcluder();
        if (excluder == null)
        {
            excluder = new SearchExcluder();
        }
        // Always overwrites the rating id, even one the caller set, with the session's maximum
        // rating id. The session is fetched on each call, not when the control is built.
        excluder.setRatingId(SessionService.getInstance().getSession().getMaxRatingId());
        
        request.setExcluder(excluder);
        return doSearchContent(getURL(PATH), request);
    }
    
    public interface Callback extends BaseCallback
    {
        void onSearchContentSuccess(SearchContentResponse result, SearchContentRequest request, String requestId);
        
        void onSearchContentFail(ErrorMessage em, SearchContentResponse result, SearchContentRequest request,
            String requestId);
    }
}
