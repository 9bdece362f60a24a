package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.BatchQueryChannelListBySubjectRequest;
import com.huawei.ott.model.vsp.response.BatchQueryChannelListBySubjectResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * The type Batch query channel list by subject control.
 */
public class BatchQueryChannelListBySubjectControl extends BaseControl<BatchQueryChannelListBySubjectRequest, BatchQueryChannelListBySubjectResponse> {

    /**
     * Sends BatchQueryChannelListBySubject to the VSP server and reports the result through
     * Callback. Task ids are not registered here, so cancelAllTask does not reach these requests;
     * only cancelTask with the returned id does.
     */
    private static final String TAG = BatchQueryChannelListBySubjectControl.class.getSimpleName();

    /**
     * The constant PATH.
     */
    public final static String PATH = "/VSP/V3/BatchQueryChannelListBySubject";
    /**
     * The constant EXCEPTION_ID.
     */
    public static final String EXCEPTION_ID = BatchQueryChannelListBySubjectControl.class.getName();

    /**
     * Must not be null, because onComplete calls it without a check.
     */
    private Callback callback;

    /**
     * The interface Callback.
     */
    public interface Callback extends BaseCallback {
        /**
         * On batch query channel list by subject success.
         *
         * @param response the response
         * @param request  the request
         * @param taskId   the task id
         */
        public void onBatchQueryChannelListBySubjectSuccess(BatchQueryChannelListBySubjectResponse response,
                                                            BatchQueryChannelListBySubjectRequest request, String taskId);

        /**
         * On batch query channel list by subject fail.
         *
         * @param errorMessage the error message
         * @param response     the response
         * @param request      the request
         * @param taskId       the task id
         */
        public void onBatchQueryChannelListBySubjectFail(ErrorMessage errorMessage,
                                                         BatchQueryChannelListBySubjectResponse response, BatchQueryChannelListBySubjectRequest request,
                                                         String taskId);
    }

    /**
     * Instantiates a new Batch query channel list by subject control.
     *
     * @param callback the callback
     */
    public BatchQueryChannelListBySubjectControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Batch query channel list by subject string.
     *
     * @param request the request
     * @return the string
     */
    public String batchQueryChannelListBySubject(BatchQueryChannelListBySubjectRequest request) {
        // getURL appends any parameters added with addUrlParam to PATH.
        return doBatchQueryChannelListBySubjectRequest(getURL(PATH), request);
    }

    /**
     * Do batch query channel list by subject request string.
     *
     * @param url     the url
     * @param request the request
     * @return the string
     */
    public String doBatchQueryChannelListBySubjectRequest(String url, final BatchQueryChannelListBySubjectRequest request) {
        MsaAccessRequest<BatchQueryChannelListBySubjectRequest> accessRequest = this.getMsaAccessRequest();
        accessRequest.setURL(url);
        accessRequest.setBodyObject(request);
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        accessRequest.setKeepAlive(false);
        MsaAccessResponse<BatchQueryChannelListBySubjectResponse> accessResponse = this
                .getMsaAccessResponse(BatchQueryChannelListBySubjectResponse.class);
        MsaAccessAsyncTask.Callback<BatchQueryChannelListBySubjectRequest, BatchQueryChannelListBySubjectResponse> accessCallback = new MsaAccessAsyncTask.Callback<BatchQueryChannelListBySubjectRequest, BatchQueryChannelListBySubjectResponse>() {
            @Override
            public void onComplete(String taskId,
                                   MsaAccessRequest<BatchQueryChannelListBySubjectRequest> accessRequest,
                                   MsaAccessResponse<BatchQueryChannelListBySubjectResponse> accessResponse) {
                DebugLog.debug(TAG, "onComplete()");

                // The SQM report runs before error checking, so failed calls are reported too.
                callback.onSQMReport(accessRequest, accessResponse);


                // The body is read before checkException but used only after that returns null,
                // which guarantees a parsed body.
                BatchQueryChannelListBySubjectResponse response = accessResponse.getBodyObject();

                Exception exception = checkException(taskId, accessRequest, accessResponse);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                // Safe to dereference here: a null exception means the response and its body
                // object are present.
                response.setRequestURL(accessRequest.getURL());

                // 判断返回码无异常情况
                if (response.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onBatchQueryChannelListBySubjectSuccess(response, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // A non-success return code goes to the fail callback, with the error looked
                    // up by interface id and return code.
                    callback.onBatchQueryChannelListBySubjectFail(
                            ErrorCode.findError("VSP", response.getInterfaceId(),
                                    response.getReturnCode()), response, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<BatchQueryChannelListBySubjectRequest, BatchQueryChannelListBySubjectResponse> asyncTask = new MsaAccessAsyncTask<BatchQueryChannelListBySubjectRequest, BatchQueryChannelListBySubjectResponse>();
        String taskId = asyncTask.sendRequest(accessRequest, accessResponse, accessCallback);

        // The returned id is what cancelTask expects.
        return taskId;
    }
}
