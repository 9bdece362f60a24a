/*
 * Sends the user's device-list query to the VSP QueryDeviceList path and passes the reply to a
 * Callback supplied by the caller. getDeviceList turns PATH into a full URL and calls
 * doQueryDeviceList. That method fills in an access request, starts an MsaAccessAsyncTask and
 * returns its task id straight away. When the task finishes, onComplete reports the exchange for
 * SQM and then calls one of onException, onQueryDeviceListSuccess or onQueryDeviceListFail. The
 * task id is not passed to registerTask or cancelTask here.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryDeviceListRequest;
import com.huawei.ott.model.vsp.response.QueryDeviceListResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * User querying device list.
 */
public class QueryDeviceListControl extends BaseControl
{
    /**exception id*/
    public static final String EXCEPTION_ID = QueryDeviceListControl.class.getName();
    /**interface path*/
    public static final String PATH = "/VSP/V3/QueryDeviceList";
    /**log tag*/
    private static final String TAG = QueryDeviceListControl.class.getSimpleName();
    /**callback*/
    private Callback callback;

    /**
     * construction function
     * @param callback callback
     */
    public QueryDeviceListControl(Callback callback)
    {
        // Every request started through this instance reports to this same callback, from inside
        // onComplete.
        this.callback = callback;
    }

    /**
     * Returns the id from sendRequest before the server replies, and results arrive later through
     * onComplete. The request parameter is final so that the anonymous callback can hand the same
     * object back to the caller.
     */
    private String doQueryDeviceList(String url, final QueryDeviceListRequest queryDeviceListRequest)
    {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(queryDeviceListRequest);
        // Certificate checking follows the global OTTVSP flag as it stands when the request is
        // sent.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // Tells the response wrapper to parse the body as QueryDeviceListResponse, which
        // getBodyObject returns later.
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryDeviceListResponse.class);
        
        com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryDeviceListRequest, QueryDeviceListResponse> asyncCallback = new com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryDeviceListRequest, QueryDeviceListResponse>()
        {
            
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryDeviceListRequest> accessRequest,
                MsaAccessResponse<QueryDeviceListResponse> accessResponse)
            {
                DebugLog.debug(TAG, "onComplete()");
                // The SQM report comes first, so it is also made for requests that fail or throw.
                callback.onSQMReport(accessRequest, accessResponse);
                // A non-null result ends handling here: the body is never read and neither the
                // success nor the fail callback runs.
                Exception exception = checkException(taskId, accessRequest, accessResponse);
                
                if(exception!=null){
                    callback.onException(EXCEPTION_ID, exception, queryDeviceListRequest, taskId);
                    return;
                }
                
                QueryDeviceListResponse queryDeviceListResponse = accessResponse.getBodyObject();
                // The return code in the body, not the transport, chooses between the success and
                // fail callbacks.
                if (queryDeviceListResponse.returnCodeIsSuccess())
                {
                    callback.onQueryDeviceListSuccess(queryDeviceListResponse,queryDeviceListRequest,taskId);
                }
                else
                {
                    // Looks up the error under module "VSP", keyed by the interface name taken
                    // from the request URL and by the server's return code.
                    ErrorMessage errorMessage = ErrorCode.findError("VSP",URLFormat.interfaceName(accessRequest.getURL()) , queryDeviceListResponse.getReturnCode());
                    callback.onQueryDeviceListFail(errorMessage, queryDeviceListResponse,queryDeviceListRequest,taskId);
                }
            }
        };
        MsaAccessAsyncTask accessAsyncTask = new MsaAccessAsyncTask();
       return accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }


    /**
     * Overrides the base class to answer false for this control.
     */
    @Override
    public boolean needNotification()
    {
        return false;
    }

    /**
     * Query device list request
     * @param request
     *            request
     * @return task identifier
     */
    public String getDeviceList(QueryDeviceListRequest request)
    {
        // getURL turns the relative PATH into the address the request is sent to.
        String url = getURL(PATH);
        return doQueryDeviceList(url, request);
    }
    
    /**
     * query device list callback
     *
     */
    public interface Callback extends BaseCallback
    {
        /**
         * For each completed task, one of these two methods or the inherited onException is
         * called. The original request and the task id come with it, so callers can match replies
         * to their calls.
         */
        void onQueryDeviceListFail(ErrorMessage errorMessage, QueryDeviceListResponse queryDeviceListResponse,QueryDeviceListRequest queryDeviceListRequest,String taskId);
        void onQueryDeviceListSuccess(QueryDeviceListResponse queryDeviceListResponse,QueryDeviceListRequest queryDeviceListRequest,String taskId);
    }

}
