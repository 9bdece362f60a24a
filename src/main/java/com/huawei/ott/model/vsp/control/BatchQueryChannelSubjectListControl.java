/*
 * Sends a BatchQueryChannelSubjectList request to the EPG path asynchronously and reports the
 * outcome through its Callback. The public entry builds the URL, including any query parameters,
 * and the private method wires the request and response wrappers, starts the task and registers
 * its id. On completion the callback sends the SQM report, unregisters the task, and asks
 * checkException for an exception. It then calls exactly one of onException, the success callback
 * or the fail callback.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.BatchQueryChannelSubjectListRequest;
import com.huawei.ott.model.vsp.response.BatchQueryChannelSubjectListResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class BatchQueryChannelSubjectListControl extends BaseControl<BatchQueryChannelSubjectListRequest, BatchQueryChannelSubjectListResponse> {

    private static final String TAG = BatchQueryChannelSubjectListControl.class.getSimpleName();

    /**
     * The constant PATH.
     */
    public final static String PATH = "/VSP/V3/BatchQueryChannelSubjectList";
    /**
     * The constant EXCEPTION_ID.
     */
    public static final String EXCEPTION_ID = BatchQueryChannelSubjectListControl.class.getName();

    /**
     * Set once by the constructor. Every completion path reports through it.
     */
    private Callback callback;

    /**
     * The interface Callback.
     */
    public interface Callback extends BaseCallback {
        /**
         * On batch query channel subject list success.
         *
         * @param response the response
         * @param request  the request
         * @param taskId   the task id
         */
					public void onBatchQueryChannelSubjectListSuccess(BatchQueryChannelSubjectListResponse response,
                                                            BatchQueryChannelSubjectListRequest request, String taskId);

        /**
         * On batch query channel subject list fail.
         *
         * @param errorMessage the error message
         * @param response     the response
         * @param request      the request
         * @param taskId       the task id
         */
        public void onBatchQueryChannelSubjectListFail(ErrorMessage errorMessage,
													 BatchQueryChannelSubjectListResponse response, BatchQueryChannelSubjectListRequest request,
													 String taskId);
    }

    /**
     * Instantiates a new Batch query channel subject list control.
     *
     * @param callback the callback
     */
    public BatchQueryChannelSubjectListControl(Callback callback) {
        this.callback = callback;
    }


    /**
     * Returns the task id from sendRequest at once; the result arrives later in onComplete.
     */
    private String doBatchQueryChannelSubjectList(String url, final BatchQueryChannelSubjectListRequest request) {
		MsaAccessRequest<BatchQueryChannelSubjectListRequest> accessRequest = this.getMsaAccessRequest();
		accessRequest.setURL(url);
		accessRequest.setBodyObject(request);
		// Certificate checking follows the global OTTVSP.isVerity flag.
		accessRequest.setVerifyCert(OTTVSP.isVerity());

		MsaAccessResponse<BatchQueryChannelSubjectListResponse> accessResponse = this
				.getMsaAccessResponse(BatchQueryChannelSubjectListResponse.class);
		MsaAccessAsyncTask.Callback<BatchQueryChannelSubjectListRequest, BatchQueryChannelSubjectListResponse> accessCallback = new MsaAccessAsyncTask.Callback<BatchQueryChannelSubjectListRequest, BatchQueryChannelSubjectListResponse>() {
			@Override
			public void onComplete(String taskId, MsaAccessRequest<BatchQueryChannelSubjectListRequest> accessRequest,
								   MsaAccessResponse<BatchQueryChannelSubjectListResponse> accessResponse) {
				DebugLog.debug(TAG, "onComplete()");

				callback.onSQMReport(accessRequest, accessResponse);
				// The finished task is dropped from taskIdList and the manager before the outcome
				// is handled, so a later cancelAllTask no longer touches it.
				cancelTask(taskId);
				// May be null here, but it is used only after checkException returns null, and
				// that happens only for a 200 response with a deserialized body.
				BatchQueryChannelSubjectListResponse response = accessResponse.getBodyObject();

				Exception exception = checkException(taskId, accessRequest, accessResponse);
				if (exception != null) {
					DebugLog.debug(TAG, "exception()");
					callback.onException(EXCEPTION_ID, exception, request, taskId);
					return;
				}

				// Records the URL actually used on the response before it goes to either callback.
				response.setRequestURL(accessRequest.getURL());

				// 判断返回码无异常情况
				if (response.returnCodeIsSuccess()) {
					DebugLog.debug(TAG, "returnCodeIsSuccess()");
					callback.onBatchQueryChannelSubjectListSuccess(response, request, taskId);
				} else {
					DebugLog.debug(TAG, "Fail()");
					// The ErrorMessage is looked up under "VSP" using the response's own interface
					// id and return code.
					callback.onBatchQueryChannelSubjectListFail(
							ErrorCode.findError("VSP", response.getInterfaceId(),
									response.getReturnCode()), response, request, taskId);
				}
			}
		};

		MsaAccessAsyncTask<BatchQueryChannelSubjectListRequest, BatchQueryChannelSubjectListResponse> asyncTask = new MsaAccessAsyncTask<BatchQueryChannelSubjectListRequest, BatchQueryChannelSubjectListResponse>();
		String taskId = asyncTask.sendRequest(accessRequest, accessResponse, accessCallback);
        // Registered after sending so the request can be cancelled through cancelTask or
        // cancelAllTask.
        registerTask(taskId);
		return taskId;
	}

	/**
	 * Builds the URL from PATH plus any parameters added with addUrlParam.
	 */
	public String batchQueryChannelSubjectList(BatchQueryChannelSubjectListRequest request) {
		return doBatchQueryChannelSubjectList(getURL(PATH), request);
	}

}
