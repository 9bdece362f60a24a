/*
 * Requests playbill lists grouped by channel from the "/VSP/V3/QueryPlaybillListByChannelContext"
 * path asynchronously and delivers them to the Callback given at construction.
 * queryPlaybillListByChannelContext resolves the path to a URL, and the do-method starts an
 * MsaAccessAsyncTask. Its completion handler reports through onSQMReport and stops at onException
 * when checkException returns an exception. Otherwise it records the sent URL on the response and,
 * only when isUseChannelDetailCache is true, lets fillChannelPlaybill attach channel details to
 * each group. Finally returnCodeIsSuccess picks the success or failure callback, with the error
 * message looked up from the response's interface id and return code.
 */
package com.huawei.ott.model.vsp.control;

import android.text.TextUtils;

import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.QueryPlaybillListByChannelContextRequest;
import com.huawei.ott.model.vsp.response.QueryPlaybillListByChannelContextResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.vsp.OTTVSP;

import java.util.List;

public class QueryPlaybillListByChannelContextControl extends BaseControl {

    public static final String EXCEPTION_ID = QueryPlaybillListByChannelContextControl.class.getName();

    public static final String PATH = "/VSP/V3/QueryPlaybillListByChannelContext";

    private final static String TAG = QueryPlaybillListByChannelContextControl.class.getSimpleName();

    private Callback callback;

    public QueryPlaybillListByChannelContextControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request parameter is final so the anonymous handler can hand this same object to every
     * callback it makes.
     */
    private String doQueryPlaybillListByChannelContext(String url,
            final QueryPlaybillListByChannelContextRequest request) {

        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(url);
        accessRequest.setBodyObject(request);
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryPlaybillListByChannelContextResponse> accessResponse = getMsaAccessResponse(QueryPlaybillListByChannelContextResponse.class);
        MsaAccessAsyncTask.Callback<QueryPlaybillListByChannelContextRequest, QueryPlaybillListByChannelContextResponse> accessCallback = new MsaAccessAsyncTask.Callback<QueryPlaybillListByChannelContextRequest, QueryPlaybillListByChannelContextResponse>() {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<QueryPlaybillListByChannelContextRequest> msaAccessRequest,
                    MsaAccessResponse<QueryPlaybillListByChannelContextResponse> msaAccessResponse) {

                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(msaAccessRequest, msaAccessResponse);
                // The body is fetched before the exception check but not touched until
                // checkException has returned null.
                QueryPlaybillListByChannelContextResponse response = msaAccessResponse.getBodyObject();

                Exception exception = checkException(taskId, msaAccessRequest, msaAccessResponse);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                response.setRequestURL(msaAccessRequest.getURL());

                // isUseChannelDetailCache is called twice here, once for the test and once for the
                // log line. The fill runs only when the first call returns true.
                if (isUseChannelDetailCache()) {
                    DebugLog.info(TAG, "isUseChannelDetailCache() = " + isUseChannelDetailCache());
                    // Filling happens before the return code is checked, so a failing body that
                    // still lists channels also gets its channel details set.
                    fillChannelPlaybill(response);
                }

                if (response.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onQueryPlaybillListByChannelContextSuccess(response, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    ErrorMessage em = ErrorCode.findError("VSP", response.getInterfaceId(),
                            response.getReturnCode());
                    callback.onQueryPlaybillListByChannelContextFail(em, response, request, taskId);
                }
            }
        };

        return (new MsaAccessAsyncTask<QueryPlaybillListByChannelContextRequest, QueryPlaybillListByChannelContextResponse>())
                .sendRequest(accessRequest, accessResponse, accessCallback);
    }

    /**
     * Fills the channel detail of each channel playbill from the channel id of its first playbill.
     */
    private void fillChannelPlaybill(QueryPlaybillListByChannelContextResponse response) {
        // A null or empty list is logged as an error and leaves the response unchanged.
        List<ChannelPlaybill> channelPlaybillList = response.getChannelPlaybills();
        if (CollectionUtil.isEmpty(channelPlaybillList)) {
            DebugLog.error(TAG, "channelPlaybillList is null or empty");
            return;
        }
        for (ChannelPlaybill channelPlaybill : channelPlaybillList) {
            // Groups without playbills are skipped and keep whatever channel detail they already
            // had.
            if (CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList())) {
                continue;
            }
            // Only the first playbill supplies the channel id. For a group holding playbills with
            // channel ids "10" then "11", the detail is filled from "10" and "11" is never read.
            PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList().get(0);
            // TextUtils.isEmpty treats both null and "" as empty, so a group whose first playbill
            // has either is skipped as well.
            if (TextUtils.isEmpty(playbillLite.getChannelId())) {
                continue;
            }
            channelPlaybill.setChannelDetail(ChannelDetailTool.fillChannelDetail(playbillLite.getChannelId()));
        }
    }

    public String queryPlaybillListByChannelContext(QueryPlaybillListByChannelContextRequest request) {
        return doQueryPlaybillListByChannelContext(getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {
        void onQueryPlaybillListByChannelContextSuccess(QueryPlaybillListByChannelContextResponse response,
                QueryPlaybillListByChannelContextRequest request, String taskId);

        void onQueryPlaybillListByChannelContextFail(ErrorMessage em,
                QueryPlaybillListByChannelContextResponse response, QueryPlaybillListByChannelContextRequest request,
                String taskId);
    }

}
