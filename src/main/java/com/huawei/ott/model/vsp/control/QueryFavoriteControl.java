/*
 * Queries the user's favorites list at the VSP QueryFavorite path after filling in the request
 * from the current session. queryFavorite sets the session's maximum rating id. If the profile's
 * favorite_status extension field marks favorites as activated, it also asks for ascending SORT_NO
 * order, and then it sends the request through doQueryFavorite. That method passes the task id to
 * registerTask. onComplete makes an SQM report, passes the id to cancelTask, and routes to
 * onException, the fail callback or the success callback. On success it also broadcasts the action
 * com.huawei.ott.user.action.query.favorite, with the task id, request and response, through the
 * application context.
 */
package com.huawei.ott.model.vsp.control;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.QueryFavoriteRequest;
import com.huawei.ott.model.vsp.response.QueryFavoriteResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * the control for querying favorite
 */

public class QueryFavoriteControl extends BaseControl
{
    /**Explain: exception id*/
    public static final String EXCEPTION_ID = QueryFavoriteControl.class.getName();
    /**Explain: query the favorite list*/
    public static final String PATH = "/VSP/V3/QueryFavorite";
    private static final String TAG = QueryFavoriteControl.class.getSimpleName();
    /**callback*/
    private Callback callback;

    /**  
      * Constructor,get callback  
     *@param callback  QueryFavoriteControl.Callback
     */  
    public QueryFavoriteControl(QueryFavoriteControl.Callback callback)
    {
        // Every task started by this instance reports to this one callback.
        this.callback = callback;
    }

    /**
     * send the request information to the server and process the request 
     * @param url   request url 
     * @param queryFavoriteRequest  QueryFavoriteRequest
     * @return String       current taskId of request 
     */
    private String doQueryFavorite(final String url, final QueryFavoriteRequest queryFavoriteRequest)
    {
        // Fresh request from the base class, filled with this call's URL, body and the global
        // certificate-check flag.
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(queryFavoriteRequest);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // The reply body will be parsed as QueryFavoriteResponse.
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryFavoriteResponse.class);
        
        com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryFavoriteRequest, QueryFavoriteResponse> asyncCallback = new com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryFavoriteRequest, QueryFavoriteResponse>()
        {
            
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryFavoriteRequest> accessRequest,
                MsaAccessResponse<QueryFavoriteResponse> accessResponse)
            {
                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(accessRequest, accessResponse);
                // The id is passed to cancelTask on every path, before the exception check.
                cancelTask(taskId);
                // The body is fetched here but used only after the exception check below has
                // passed.
                QueryFavoriteResponse queryFavoriteResponse = accessResponse.getBodyObject();
                //Check the global exception 
                Exception exception = checkException(taskId, accessRequest, accessResponse);
                
                if(exception!=null){
                	// Returning here skips both the callbacks and the broadcast.
                	callback.onException(EXCEPTION_ID, exception, queryFavoriteRequest, taskId);
                    return;
                }
                
                if (queryFavoriteResponse.returnCodeIsSuccess())
                {
                    // The direct success callback runs before the broadcast is sent, so intent
                    // listeners hear of the result only after it returns.
                    callback.onQueryFavoriteSuccess(queryFavoriteResponse, queryFavoriteRequest, taskId);
                    DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = com.huawei.ott.user.action.query.favorite");
                    sendBroadcast(OTTSDK.getApplicationContext(), "com.huawei.ott.user.action.query.favorite", taskId, queryFavoriteRequest, queryFavoriteResponse);
                }
                else
                {
                    // The interface name comes from the url argument captured when the request was
                    // sent, not from the request object.
                    ErrorMessage errorMessage = ErrorCode.findError("VSP",URLFormat.interfaceName(url) , queryFavoriteResponse.getReturnCode());
                    callback.onQueryFavoriteFail(errorMessage, queryFavoriteResponse, queryFavoriteRequest, taskId);
                }
            }
        };
        MsaAccessAsyncTask accessAsyncTask = new MsaAccessAsyncTask();
        String access = accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // registerTask needs the id returned by sendRequest, so it follows the send.
        registerTask(access);
        return access;
    }

    /**
     * whether Activate Favorite or not
     * @param profile 
     * @return true or false
     */
    private boolean isActivateFavorite(Profile profile)
    {
        // Stays false for a null profile, for a null or empty extension list, or when no
        // favorite_status field has values.
        boolean isActivate = false;
        if(null != profile && profile.getExtensionFieldList() != null 
            && profile.getExtensionFieldList().size() >0)
        {
            // A favorite_status field with a null or empty value list does not break the loop. For
            // example, with fields [favorite_status: [], favorite_status: ["1"]] the first is
            // skipped and the second returns true.
            for(NamedParameter namedParameter : profile.getExtensionFieldList())
            {
                // Favorite activation status; only the first matching field counts
                if(TextUtils.equals(namedParameter.getKey(), "favorite_status") 
                    && namedParameter.getValueList() != null 
                    && namedParameter.getValueList().size() >0)
                {
                    // "1" is activated
                    isActivate = TextUtils.equals(namedParameter.getValueList().get(0), "1");
                    break;
                }
            }
        }
        return isActivate;
    }

    /**
     * Query favorite program list request
     *
     * @param queryFavoriteRequest  QueryFavoriteRequest
     * @return task id
     */
    public String queryFavorite(QueryFavoriteRequest queryFavoriteRequest)
    {
        //set ratingID to queryFavoriteRequest
        queryFavoriteRequest.setRatingId(SessionService.getInstance().getSession().getMaxRatingId());
        // Only an activated profile changes sorting. Otherwise the sort type the caller set is
        // left untouched.
        if(isActivateFavorite(SessionService.getInstance().getSession().getProfile()))
        {
            queryFavoriteRequest.setSortType("SORT_NO:ASC");
        }
        // Both session fields have been written into the caller's request object before it is
        // sent.
        String url = getURL(PATH);
        return doQueryFavorite(url, queryFavoriteRequest);
    }
    /**
     * callback for responsing the result
     */
    public interface Callback extends BaseCallback
    {
        /**
         * On success, the same three values are also put in the broadcast sent after
         * onQueryFavoriteSuccess returns.
         */
        void onQueryFavoriteFail(ErrorMessage errorMessage, QueryFavoriteResponse queryFavoriteResponse, QueryFavoriteRequest queryFavoriteRequest,String taskId);
        void onQueryFavoriteSuccess(QueryFavoriteResponse queryFavoriteResponse, QueryFavoriteRequest queryFavoriteRequest,String taskId);
    }
}
