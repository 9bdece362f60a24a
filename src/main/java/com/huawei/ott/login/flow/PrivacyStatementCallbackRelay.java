/*
 * Adapts PrivacyStatementPresenter's callback to the narrower PrivacyStatementListener. The
 * constructor creates a presenter with this object as its callback, so query and sign calls go to
 * the presenter, and its results come back through the matching method here to the listener. The
 * fail callbacks drop the request and commandResultType arguments and pass on only the error
 * message and the response.
 */
package com.huawei.ott.login.flow;

import com.huawei.ott.model.vsp.request.QueryPrivacyStatementRequest;
import com.huawei.ott.model.vsp.request.SignPrivacyStatementRequest;
import com.huawei.ott.model.vsp.response.QueryPrivacyStatementResponse;
import com.huawei.ott.model.vsp.response.SignPrivacyStatementResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.service.presenter.PrivacyStatementPresenter;

/**
 * Callback of privacy statement
 */
public class PrivacyStatementCallbackRelay implements PrivacyStatementPresenter.Callback {
    /**
     * presenter
     */
    private PrivacyStatementPresenter presenter;

    /**
     * listener
     */
    private PrivacyStatementListener listener;

    /**
     * listener must be non-null, since every callback forwards to it without a check.
     */
    public PrivacyStatementCallbackRelay(PrivacyStatementListener listener) {
        this.presenter = new PrivacyStatementPresenter(this);
        this.listener = listener;
    }

    /**
     * The request is passed on unchanged; the outcome reaches the listener only through the
     * callback methods below.
     */
    public void queryPrivacyStatement(QueryPrivacyStatementRequest queryPrivacyStatementRequest) {
        presenter.queryPrivacyStatement(queryPrivacyStatementRequest);
    }

    public void signPrivacyStatement(SignPrivacyStatementRequest signPrivacyStatementRequest) {
        presenter.signPrivacyStatement(signPrivacyStatementRequest);
    }

    /**
     * PrivacyStatementListener
     */
    public interface PrivacyStatementListener {

        void onQueryPrivacyStatementSuccess(QueryPrivacyStatementResponse qryReq);

        void onQueryPrivacyStatementFail(ErrorMessage errorMessage, QueryPrivacyStatementResponse qryRsp);

        void onSignPrivacyStatementFail(ErrorMessage errorMessage, SignPrivacyStatementResponse signRsp);

        void onQueryPrivacyException(Exception e);

        void onSignPrivacyException(Exception exception);

        void onSignPrivacyStatementSuccess(SignPrivacyStatementResponse signRsp);

    }

    @Override
    public void onQueryPrivacyException(Exception e) {
        listener.onQueryPrivacyException(e);
    }

    @Override
    public void onQueryPrivacyStatementFail(ErrorMessage errorMessage, QueryPrivacyStatementResponse qryRsp,
            QueryPrivacyStatementRequest qryReq, String commandResultType) {
        // qryReq and commandResultType are not passed on, so the listener cannot tell which
        // request failed.
        listener.onQueryPrivacyStatementFail(errorMessage, qryRsp);
    }

    @Override
    public void onQueryPrivacyStatementSuccess(QueryPrivacyStatementResponse qryRsp) {
        listener.onQueryPrivacyStatementSuccess(qryRsp);
    }

    @Override
    public void onSignPrivacyException(Exception e) {
        listener.onSignPrivacyException(e);
    }

    @Override
    public void onSignPrivacyStatementFail(ErrorMessage errorMessage, SignPrivacyStatementResponse signRsp,
            SignPrivacyStatementRequest signReq, String commandResultType) {
        // As with the query failure, signReq and commandResultType are dropped before the listener
        // is called.
        listener.onSignPrivacyStatementFail(errorMessage, signRsp);
    }

    @Override
    public void onSignPrivacyStatementSuccess(SignPrivacyStatementResponse signRsp) {
        listener.onSignPrivacyStatementSuccess(signRsp);
    }

}
