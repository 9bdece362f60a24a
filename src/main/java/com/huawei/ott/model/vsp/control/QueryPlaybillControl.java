/*
 * Fetches playbill details from the "/VSP/V3/QueryPlaybill" path asynchronously and delivers them
 * to the Callback given at construction. getPlaybillDetail resolves the path to a URL, and
 * doGetPlaybillDetail starts an MsaAccessAsyncTask. Its completion handler reports through
 * onSQMReport and stops at onException if checkException returns an exception. Otherwise it stamps
 * the request URL on the response and swaps in channel details from ChannelDetailTool, then
 * chooses success or failure. The class also adds device parameters whenever a URL parameter is
 * stored, and exposes a flag, true by default, through needNotification.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.request.QueryPlaybillRequest;
import com.huawei.ott.model.vsp.response.QueryPlaybillResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.vsp.OTTVSP;

public class QueryPlaybillControl extends BaseControl {

    public static final String EXCEPTION_ID = QueryPlaybillControl.class.getName();

    public static final String PATH = "/VSP/V3/QueryPlaybill";

    private final static String TAG = QueryPlaybillControl.class.getSimpleName();

    private Callback callback;

    /**
     * Read by needNotification and changed only through setNeedNotifier.
     */
    private boolean isNeedNotifier = true;

    public QueryPlaybillControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Adds the given URL parameter together with the device type and device id.
     */
    @Override
    public void addUrlParam(String key, String value) {
        // The device entries are put after the caller's pair. So addUrlParam("DEVICE", "x") ends
        // with DEVICE mapped to DeviceInfo.getDeviceType(), not "x", and the same holds for "DID".
        urlParamMap.put(key, value);
        urlParamMap.put("DEVICE", DeviceInfo.getDeviceType());
        urlParamMap.put("DID", OTTVSP.getDeviceId());
    }

    private String doGetPlaybillDetail(String url, final QueryPlaybillRequest request) {
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(url);
        accessRequest.setBodyObject(request);
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryPlaybillResponse> accessResponse = getMsaAccessResponse(QueryPlaybillResponse.class);
        MsaAccessAsyncTask.Callback<QueryPlaybillRequest, QueryPlaybillResponse> accessCallback = new MsaAccessAsyncTask.Callback<QueryPlaybillRequest, QueryPlaybillResponse>() {

            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryPlaybillRequest> msaAccessRequest,
                    MsaAccessResponse<QueryPlaybillResponse> msaAccessResponse) {
                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(msaAccessRequest, msaAccessResponse);
                Exception exception = checkException(taskId, msaAccessRequest, msaAccessResponse);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }
                QueryPlaybillResponse response = msaAccessResponse.getBodyObject();
                // The URL recorded on the response is the one the task actually sent, copied from
                // the completed request.
                response.setRequestURL(msaAccessRequest.getURL());
                PlaybillDetail playbillDetail = response.getPlaybillDetail();
                // Each link in the chain is null-checked, so a body without a playbill, a channel
                // detail or a channel id keeps its channel detail untouched.
                if (null != playbillDetail && null != playbillDetail.getChannelDetail()
                        && null != playbillDetail.getChannelDetail().getId()) {
                    // This replacement runs before the return code is checked, so failing
                    // responses also carry the filled channel detail.
                    playbillDetail.setChannelDetail(ChannelDetailTool.fillChannelDetail(playbillDetail
                            .getChannelDetail().getId()));
                }

                if (response.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onGetPlaybillDetailSuccess(response, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The error is looked up by the interface id that the response reports, not by
                    // the URL.
                    ErrorMessage em = ErrorCode.findError("VSP", response.getInterfaceId(),
                            response.getReturnCode());
                    callback.onGetPlaybillDetailFail(em, response, request, taskId);
                }
            }

        };
        return (new MsaAccessAsyncTask<QueryPlaybillRequest, QueryPlaybillResponse>()).sendRequest(
                accessRequest, accessResponse, accessCallback);
    }

    public String getPlaybillDetail(QueryPlaybillRequest request) {
        return doGetPlaybillDetail(getURL(PATH), request);
    }

    @Override
    public boolean needNotification() {
        return this.isNeedNotifier;
    }

    /**
     * The flag is an instance field, so the change affects later needNotification calls on this
     * instance only.
     */
    public void setNeedNotifier(boolean isNeedNotifier) {
        this.isNeedNotifier = isNeedNotifier;
    }

    public interface Callback extends BaseCallback {

        void onGetPlaybillDetailSuccess(QueryPlaybillResponse playbillResponse, QueryPlaybillRequest request,
                String taskId);

        void onGetPlaybillDetailFail(ErrorMessage em, QueryPlaybillResponse response, QueryPlaybillRequest request,
                String taskId);

    }

}
