/*
 * Forwards privacy-statement query and sign requests to two control objects and relays their
 * results to the Callback given at construction. Each request call saves the task ID its control
 * returns. onException compares an exception's task ID with those saved IDs to report it as either
 * a sign exception or a query exception. Success results reach the callback with only the
 * response; failures arrive with the error, response, request and task ID.
 */
package com.huawei.ott.service.presenter;

import com.huawei.ott.model.vsp.control.QueryPrivacyStatementControl;
import com.huawei.ott.model.vsp.control.SignPrivacyStatementControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPrivacyStatementRequest;
import com.huawei.ott.model.vsp.request.SignPrivacyStatementRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPrivacyStatementResponse;
import com.huawei.ott.model.vsp.response.SignPrivacyStatementResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;

public class PrivacyStatementPresenter implements SignPrivacyStatementControl.Callback,
        QueryPrivacyStatementControl.Callback {
    private static final String TAG = PrivacyStatementPresenter.class.getSimpleName();

    /**
     * Receives the relayed results; the two exception methods are called only when onException
     * matches a saved task ID.
     */
    public interface Callback {
        void onQueryPrivacyStatementSuccess(QueryPrivacyStatementResponse response);

        void onQueryPrivacyStatementFail(ErrorMessage error, QueryPrivacyStatementResponse response,
                QueryPrivacyStatementRequest request, String taskId);

        void onSignPrivacyStatementSuccess(SignPrivacyStatementResponse response);

        void onSignPrivacyStatementFail(ErrorMessage error, SignPrivacyStatementResponse response,
                SignPrivacyStatementRequest request, String taskId);

        void onQueryPrivacyException(Exception e);

        void onSignPrivacyException(Exception e);
    }

    private QueryPrivacyStatementControl queryPrivacyStatementControl = null;
    private SignPrivacyStatementControl signPrivacyStatementControl = null;
    private Callback callback;
    /**
     * Only the latest task ID of each kind is held, so an exception for an older request whose ID
     * has since been replaced matches neither field and is dropped.
     */
    private String queryPrivacyRequestTaskId;
    private String signPrivacyRequestTaskId;

    public PrivacyStatementPresenter(Callback callback) {
        this.callback = callback;
        // Both controls report back to this presenter, which is why it implements their callback
        // interfaces.
        queryPrivacyStatementControl = new QueryPrivacyStatementControl(this);
        signPrivacyStatementControl = new SignPrivacyStatementControl(this);
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId) {
        DebugLog.info(TAG, "taskId=" + taskId, "exceptionId=" + exceptionId);
        // The sign ID is checked first. A task ID matching neither saved ID, for example one from
        // a request not sent through this presenter, is only logged.
        if (taskId.equals(signPrivacyRequestTaskId)) {
            callback.onSignPrivacyException(e);
        } else if (taskId.equals(queryPrivacyRequestTaskId)) {
            callback.onQueryPrivacyException(e);
        }
    }

    @Override
    public void onQueryPrivacyStatementFail(ErrorMessage error, QueryPrivacyStatementResponse response,
            QueryPrivacyStatementRequest request, String taskId) {
        DebugLog.info(TAG, "onQueryPrivacyStatementFail");
        callback.onQueryPrivacyStatementFail(error, response, request, taskId);

    }

    @Override
    public void onQueryPrivacyStatementSuccess(QueryPrivacyStatementResponse response,
            QueryPrivacyStatementRequest request, String taskId) {
        callback.onQueryPrivacyStatementSuccess(response);
    }

    @Override
    public void onSignPrivacyStatementFail(ErrorMessage error, SignPrivacyStatementResponse response,
            SignPrivacyStatementRequest request, String taskId) {
        DebugLog.info(TAG, "onSignPrivacyStatementFail");
        callback.onSignPrivacyStatementFail(error, response, request, taskId);
    }

    @Override
    public void onSignPrivacyStatementSuccess(SignPrivacyStatementResponse response,
            SignPrivacyStatementRequest request, String taskId) {
        callback.onSignPrivacyStatementSuccess(response);
    }

    public void queryPrivacyStatement(QueryPrivacyStatementRequest request) {
        // Keeps the returned task ID so a later onException for this request is routed to
        // onQueryPrivacyException.
        queryPrivacyRequestTaskId = queryPrivacyStatementControl.queryPrivacyStatement(request);
    }

    public void signPrivacyStatement(SignPrivacyStatementRequest request) {
        // Keeps the returned task ID so a later onException for this request is routed to
        // onSignPrivacyException.
        signPrivacyRequestTaskId = signPrivacyStatementControl.signPrivacyStatement(request);
    }

    /**
     * SQM reports are ignored by this presenter.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {

    }
}
